// Stand-in for WorkManager's multiprocess client under the minified member names the helper's code
// uses (work-manager code that can't be had under these names): it runs each call on its executor.
package androidx.work.multiprocess

import dispatch.IndexedRemoteCall
import remotework.RemoteWorkManagerBase
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

class RemoteWorkManagerClient(@JvmField val d: Executor) : RemoteWorkManagerBase() {
    fun d(call: IndexedRemoteCall): CompletableFuture<ByteArray> = CompletableFuture.supplyAsync({ call.run() }, d)
}
