package androidx.work

import androidx.work.impl.utils.futures.SettableFuture

/**
 * Stand-in for WorkManager's future over a coroutine job (a minified class): c is the settable
 * future that the job's completion settles.
 */
class n_2 {
    @JvmField
    val c: SettableFuture<Any?> = SettableFuture.create()
}
