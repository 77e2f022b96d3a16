package app.storage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.capture.CaptureViewModel
import app.capture.insertRecord
import app.data.FileRecordDao
import android.content.Context
import app.pdf.PdfCreator
import model.FileRecord
import org.exbin.auxiliary.paged_data.ByteArrayEditableData
import org.exbin.bined.CodeType
import storage.FileLiveDataHolder
import kotlin.jvm.internal.Ref

/**
 * Where the screens' results go: the record history, the file lists, the opened file's bytes,
 * the search and the viewer's code type.
 */
class ResultSink(val dao: FileRecordDao) {
    lateinit var model: CaptureViewModel
    val appContext: Context get() = dao.context
    val holder = FileLiveDataHolder(dao.context)
    val byteData: MutableLiveData<ByteArrayEditableData?> = MutableLiveData()
    val query: MutableLiveData<String> = MutableLiveData("")
    val searchQuery: LiveData<String?> = MutableLiveData()
    val filterMode: LiveData<Int> = MutableLiveData(0)
    val codeType: MutableLiveData<CodeType?> = MutableLiveData(CodeType.HEXADECIMAL)
    val selectedType: MutableLiveData<CodeType?> get() = codeType

    /** Keeps a conversion in the history. */
    suspend fun insert(record: FileRecord) = model.insertRecord(record)

    suspend fun send(record: FileRecord) = insert(record)

    /** Exports the opened file's content as a PDF named after path; true once it is written. */
    suspend fun check(path: String): Boolean {
        val written = Ref.BooleanRef()
        PdfCreator(this, path, written).run()
        return written.element
    }
}
