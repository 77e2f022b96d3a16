// Stand-in for a (minified) helper: the UI-mode manager that the viewability SDK is handed at its
// start, and the observation of a gradient centre's expressions.
package androidx.appcompat.app

import android.app.UiModeManager
import divmodel.CenterModel
import divmodel.FixedCenter
import divmodel.RelativeCenter
import expression.ValueResolver
import subscription.SubscriptionHolder

object a_2 {
    @JvmField
    var b: UiModeManager? = null

    @JvmStatic
    fun A(subscriber: SubscriptionHolder, center: CenterModel, resolver: ValueResolver, callback: (Any?) -> Unit) {
        when (center) {
            is FixedCenter -> {
                subscriber.addSubscription(center.value.unit.observe(resolver, callback))
                subscriber.addSubscription(center.value.value.observe(resolver, callback))
            }
            is RelativeCenter -> subscriber.addSubscription(center.value.value.observe(resolver, callback))
        }
    }
}
