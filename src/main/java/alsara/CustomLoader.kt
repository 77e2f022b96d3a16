package alsara

import divmodel.DivElement
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

/** Loads the source file of a div on the executor and keeps its bytes by path. */
class CustomLoader(private val executor: Executor) {
    val loaded = ConcurrentHashMap<String, ByteArray>()

    fun load(div: DivElement, counter: LoadCounter): Future<*> {
        val source = div.source!!
        counter.onLoadStarted()
        val task = FutureTask {
            val bytes = runCatching { File(source).readBytes() }.getOrNull()
            if (bytes != null) loaded[source] = bytes
            counter.onLoadFinished(bytes == null)
        }
        executor.execute(task)
        return task
    }
}
