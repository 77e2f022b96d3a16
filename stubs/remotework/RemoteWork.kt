// Stand-in for WorkManager's multiprocess pieces under the minified names the helper's code uses
// (work-manager code that can't be had under these names): the client base and the mapping of a
// remote call's future on an executor.
package remotework

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

abstract class RemoteWorkManagerBase

object RemoteFutures {
    /** A remote call answers with bytes; the callers here need no value from them. */
    val RESULT_MAPPER: (ByteArray) -> Unit = {}

    fun <I, O> map(future: CompletableFuture<I>, mapper: (I) -> O, executor: Executor): CompletableFuture<O> =
        future.thenApplyAsync({ mapper(it) }, executor)
}
