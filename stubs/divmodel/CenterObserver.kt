// Stand-in for the observation of a gradient centre's expressions.
package divmodel

import expression.ValueResolver
import subscription.SubscriptionHolder

fun observeCenter(subscriber: SubscriptionHolder, center: CenterModel, resolver: ValueResolver, callback: (Any?) -> Unit) {
    when (center) {
        is FixedCenter -> {
            subscriber.addSubscription(center.value.unit.observe(resolver, callback))
            subscriber.addSubscription(center.value.value.observe(resolver, callback))
        }
        is RelativeCenter -> subscriber.addSubscription(center.value.value.observe(resolver, callback))
    }
}
