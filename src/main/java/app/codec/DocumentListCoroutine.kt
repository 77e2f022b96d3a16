package app.codec

import storage.FileLiveDataHolder
import java.io.File as FileRecord
import com.bin.fileopener.binviewer.stack.R
import android.webkit.MimeTypeMap

suspend fun DocumentListCoroutine(str: String, t: FileLiveDataHolder){
    val fileList = ArrayList<FileRecord>()
    val f = t.context;
    val mime: MimeTypeMap = MimeTypeMap.getSingleton()
    if (str == f.getString(R.string.word)) {
        fileList.addAll(t.getFilesByMimeType(mime.getMimeTypeFromExtension("docx")!!))
        fileList.addAll(t.getFilesByMimeType( mime.getMimeTypeFromExtension("doc")!!))


    } else if (str == f.getString(R.string.powerpoint)) {

        fileList.addAll(t.getFilesByMimeType(mime.getMimeTypeFromExtension("pptx")!!))

        fileList.addAll(t.getFilesByMimeType(mime.getMimeTypeFromExtension("ppt")!!))

    } else if (str == f.getString(R.string.excel)) {

        fileList.addAll(t.getFilesByMimeType( mime.getMimeTypeFromExtension("xlsx")!!))

        fileList.addAll(t.getFilesByMimeType( mime.getMimeTypeFromExtension("xls")!!))
    } else if (str == f.getString(R.string.pdf)) {

        fileList.addAll(t.getFilesByMimeType( mime.getMimeTypeFromExtension("pdf")!!))
    } else if (str == f.getString(R.string.txt)) {

        fileList.addAll(t.getFilesByMimeType( mime.getMimeTypeFromExtension("txt")!!))
    } else if (str == f.getString(R.string.xml)) {

        fileList.addAll(t.getFilesByMimeType( mime.getMimeTypeFromExtension("xml")!!))

    } else if (str == f.getString(R.string.html)) {

        fileList.addAll(t.getFilesByMimeType( mime.getMimeTypeFromExtension("html")!!))

    } else if (str == f.getString(R.string.csv)) {

        fileList.addAll(t.getFilesByMimeType( mime.getMimeTypeFromExtension("csv")!!))
    } else if (str == f.getString(R.string.rtf)) {

        fileList.addAll(t.getFilesByMimeType( mime.getMimeTypeFromExtension("rtf")!!))
        fileList.addAll(t.getFilesByMimeType( "application/rtf"))

    } else if (str == f.getString(R.string.all)) {
        val root:String =  android.os.Environment.getExternalStorageDirectory().toString()
        val fileList2 = ArrayList<FileRecord>()
        FileLiveDataHolder.scanDirectory(root, fileList2)
        fileList.addAll(fileList2)


    }
    t.liveData.postValue(fileList)

}
