/*
 * Builds the file list for one document category and publishes it. The type label is matched
 * against localized string resources. Each branch turns file extensions into MIME types and asks
 * the holder for matching files. The result is posted to the holder's liveData, which gets an
 * empty list when no label matches.
 */
package app.codec

import storage.FileLiveDataHolder
import java.io.File
import com.bin.fileopener.binviewer.stack.R
import android.webkit.MimeTypeMap

/**
 * The type must equal a resource string's content exactly; only the first matching branch runs.
 */
suspend fun DocumentListCoroutine(type: String, holder: FileLiveDataHolder){
    val fileList = ArrayList<File>()
    val context = holder.context;
    val mime: MimeTypeMap = MimeTypeMap.getSingleton()
    if (type == context.getString(R.string.word)) {
        // The !! makes the call throw a NullPointerException when the platform MIME map has no
        // entry for the extension. Files for docx are added before those for doc.
        fileList.addAll(holder.getFilesByMimeType(mime.getMimeTypeFromExtension("docx")!!))
        fileList.addAll(holder.getFilesByMimeType( mime.getMimeTypeFromExtension("doc")!!))


    } else if (type == context.getString(R.string.powerpoint)) {

        fileList.addAll(holder.getFilesByMimeType(mime.getMimeTypeFromExtension("pptx")!!))

        fileList.addAll(holder.getFilesByMimeType(mime.getMimeTypeFromExtension("ppt")!!))

    } else if (type == context.getString(R.string.excel)) {

        fileList.addAll(holder.getFilesByMimeType( mime.getMimeTypeFromExtension("xlsx")!!))

        fileList.addAll(holder.getFilesByMimeType( mime.getMimeTypeFromExtension("xls")!!))
    } else if (type == context.getString(R.string.pdf)) {

        fileList.addAll(holder.getFilesByMimeType( mime.getMimeTypeFromExtension("pdf")!!))
    } else if (type == context.getString(R.string.txt)) {

        fileList.addAll(holder.getFilesByMimeType( mime.getMimeTypeFromExtension("txt")!!))
    } else if (type == context.getString(R.string.xml)) {

        fileList.addAll(holder.getFilesByMimeType( mime.getMimeTypeFromExtension("xml")!!))

    } else if (type == context.getString(R.string.html)) {

        fileList.addAll(holder.getFilesByMimeType( mime.getMimeTypeFromExtension("html")!!))

    } else if (type == context.getString(R.string.csv)) {

        fileList.addAll(holder.getFilesByMimeType( mime.getMimeTypeFromExtension("csv")!!))
    } else if (type == context.getString(R.string.rtf)) {

        fileList.addAll(holder.getFilesByMimeType( mime.getMimeTypeFromExtension("rtf")!!))
        // The literal type is also queried, so RTF files are gathered under application/rtf as
        // well as under the type the map returns for rtf.
        fileList.addAll(holder.getFilesByMimeType( "application/rtf"))

    } else if (type == context.getString(R.string.all)) {
        // This case skips MIME lookup and scans from the external storage root into a separate
        // list, which is then appended.
        val root:String =  android.os.Environment.getExternalStorageDirectory().toString()
        val fileList2 = ArrayList<File>()
        FileLiveDataHolder.scanDirectory(root, fileList2)
        fileList.addAll(fileList2)


    }
    // postValue hands the list to the LiveData from any thread, so this can run off the main
    // thread.
    holder.liveData.postValue(fileList)

}
