package errors

import core.Subscription
import monitor.ErrorObserver
import state.ErrorCollectorRegistry

/**
 * Stand-in for the error monitor's binding controller: collectors is the registry of error
 * collectors, observer the listener to attach, subscription the current subscription of that
 * listener.
 */
class ErrorMonitorController(@JvmField var collectors: ErrorCollectorRegistry, @JvmField var observer: ErrorObserver) {
    @JvmField
    var subscription: Subscription? = null
}
