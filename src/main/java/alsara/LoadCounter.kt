package alsara

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts the loads of one div tree. Once the tree has been visited (started) and the last pending
 * load finishes, the callback is told whether any load failed.
 */
class LoadCounter(private val callback: LoadCallback) {
    val started = AtomicBoolean(false)
    val pendingCount = AtomicInteger(0)
    val failedCount = AtomicInteger(0)

    fun onLoadStarted() {
        pendingCount.incrementAndGet()
    }

    fun onLoadFinished(failed: Boolean) {
        if (failed) failedCount.incrementAndGet()
        if (pendingCount.decrementAndGet() == 0 && started.get()) {
            callback.onFinished(failedCount.get() != 0)
        }
    }
}
