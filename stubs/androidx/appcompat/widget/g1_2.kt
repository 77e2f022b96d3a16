package androidx.appcompat.widget

import core.Subscription
import monitor.ErrorObserver
import state.ErrorCollectorRegistry

/**
 * Stand-in for the error monitor's binding controller, a minified class read by its short field
 * names: a_5 is the registry of error collectors, f the listener to attach, e the current
 * subscription of that listener.
 */
class g1_2(@JvmField var a_5: ErrorCollectorRegistry, @JvmField var f: ErrorObserver) {
    @JvmField
    var e: Subscription? = null
}
