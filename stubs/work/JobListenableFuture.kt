package work

import androidx.work.impl.utils.futures.SettableFuture

/**
 * Stand-in for WorkManager's future over a coroutine job: underlying is the settable future that
 * the job's completion settles.
 */
class JobListenableFuture {
    @JvmField
    val underlying: SettableFuture<Any?> = SettableFuture.create()
}
