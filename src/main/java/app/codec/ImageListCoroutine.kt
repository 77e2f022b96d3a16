/*
 * Ensures a named folder exists in the app's external files directory, lists its files, sorts them
 * with SortComparator(7), and posts them to the holder's imageLiveData.
 */
package app.codec

import sorting.SortComparator
import storage.FileLiveDataHolder
import android.util.Log
import com.bin.fileopener.binviewer.stack.R
import java.io.File
import java.util.Collections

suspend fun ImageListCoroutine(holder :FileLiveDataHolder){
    val context = holder.context;
    val folder = File(context.getExternalFilesDir(null), context.getString(R.string.folder_name))
    if (!folder.exists()) {
        folder.mkdir()
    }
    val list = ArrayList<File>()
    try {
            // listFiles returns null for a non-directory or on an I/O error. Assigning that to a
            // non-null Array throws, the catch absorbs it, and an empty list is posted.
            val files: Array<File> = folder.listFiles()
            Log.e("images", "" + files.size)
            list.addAll(files)
        } catch (e: Exception) {
            e.printStackTrace()

        }
        Log.e("***Size", "Images " + list.size)
    Collections.sort(list, SortComparator(7))
    holder.imageLiveData.postValue(list)

}
