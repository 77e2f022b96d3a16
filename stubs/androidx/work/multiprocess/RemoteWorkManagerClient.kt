// Stand-in for WorkManager's multiprocess client (work-manager code that can't be had here): it runs
// each call on its executor.
package androidx.work.multiprocess

import dispatch.IndexedRemoteCall
import remotework.RemoteWorkManagerBase
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

class RemoteWorkManagerClient(@JvmField val executor: Executor) : RemoteWorkManagerBase() {
    fun execute(call: IndexedRemoteCall): CompletableFuture<ByteArray> = CompletableFuture.supplyAsync({ call.run() }, executor)
}
