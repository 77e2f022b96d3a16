package core

import monitor.ErrorObserver
import state.ErrorCollector
import java.io.Closeable

/** Stand-in for an observer's subscription (kind 1: an error collector's); closing it detaches the observer. */
class Subscription(val kind: Int, private val collector: ErrorCollector, private val observer: ErrorObserver) : Closeable {
    override fun close() {
        collector.observers.remove(observer)
    }
}
