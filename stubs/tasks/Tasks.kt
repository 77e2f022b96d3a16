// Stand-ins for a task library's callback (run when its scope ends; kind 9 releases a handle) and
// for named entries read from an indexed source.
package tasks

import java.io.Closeable
import java.io.EOFException

open class TaskCallback(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 9) (target as Closeable).close()
    }
}

class Entry(val name: String, val data: ByteArray)

class EntrySource(private val entries: List<Entry>) {
    @Throws(EOFException::class)
    fun entryAt(index: Int): Entry = entries.getOrNull(index) ?: throw EOFException("No entry at $index")
}
