package app.pdf

import app.storage.ResultSink
import org.exbin.auxiliary.paged_data.ByteArrayEditableData
import java.io.File

/** Reads the file at the path into the byte data that the viewer and PDF export use. */
fun LoadFileMetadataTask(filePath: String, settings: ResultSink) {
    try {
        settings.byteData.postValue(ByteArrayEditableData(File(filePath).readBytes()))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
