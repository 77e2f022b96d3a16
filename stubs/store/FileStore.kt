package store

import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File

/**
 * Stand-in for a file-backed data store: one store a file at a time, its path kept in activeFiles
 * while the store is open, and its state in stateFlow.
 */
class FileStore(private val file: File) {
    val stateFlow = MutableStateFlow<Any?>(null)

    init {
        synchronized(activeFilesLock) {
            check(activeFiles.add(file.absolutePath)) { "There are multiple stores active for the same file: $file" }
        }
    }

    fun getFile(): File = file

    companion object {
        @JvmField
        val activeFiles = HashSet<String>()

        @JvmField
        val activeFilesLock = Any()
    }
}
