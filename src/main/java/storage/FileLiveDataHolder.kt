package storage

import android.content.Context
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import model.RecentFileRecord
import java.io.File

/**
 * The file lists the screens show: the documents of a type (liveData, also called files), the
 * app's saved images, and the recent files.
 */
class FileLiveDataHolder(val context: Context) {
    val liveData: MutableLiveData<List<*>> = MutableLiveData()
    val files: MutableLiveData<List<*>> get() = liveData
    val imageLiveData: MutableLiveData<List<File>> = MutableLiveData()
    val recents: MutableLiveData<List<*>> = MutableLiveData()

    /** The files of that MIME type that the device's media store holds. */
    fun getFilesByMimeType(mimeType: String): List<File> {
        val found = ArrayList<File>()
        context.contentResolver.query(
            MediaStore.Files.getContentUri("external"), arrayOf(MediaStore.Files.FileColumns.DATA),
            MediaStore.Files.FileColumns.MIME_TYPE + " = ?", arrayOf(mimeType), null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                cursor.getString(0)?.let { found.add(File(it)) }
            }
        }
        return found
    }

    /** Lists the recent paths whose files still exist. */
    fun loadRecents(paths: List<String>) {
        recents.value = paths.map(::File).filter { it.exists() }.map { RecentFileRecord(it.name, it.path) }
    }

    companion object {
        /** Adds every file under the folder at path, in its subfolders too, to files. */
        fun scanDirectory(path: String, files: ArrayList<File>) {
            File(path).listFiles()?.forEach {
                if (it.isDirectory) scanDirectory(it.path, files) else files.add(it)
            }
        }
    }
}
