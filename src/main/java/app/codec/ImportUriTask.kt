package app.codec

import android.net.Uri
import android.provider.OpenableColumns
import app.data.FileRecordDao
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Copies the document or image behind a picked uri into the app's Imported folder and makes its
 * path the current one. An uri that can't be read changes nothing.
 */
suspend fun ImportUriTask(repository: FileRecordDao, uri: Uri) {
    val resolver = repository.context.contentResolver
    val name = try {
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null }
    } catch (e: Exception) {
        null
    } ?: uri.lastPathSegment ?: return
    val dir = File(repository.context.getExternalFilesDir(null), "Imported")
    dir.mkdirs()
    val file = File(dir, File(name).name)
    try {
        resolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return
    } catch (e: Exception) {
        e.printStackTrace()
        file.delete()
        return
    }
    withContext(Dispatchers.Main) { repository.savePath(file.absolutePath) }
}
