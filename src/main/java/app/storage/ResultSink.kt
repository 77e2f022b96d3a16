package app.storage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.capture.CaptureViewModel
import app.capture.fileRecord
import app.data.FileRecordDao
import model.FileRecord
import org.exbin.bined.CodeType

/** Where the screens' results go: the record history, the search and the viewer's code type. */
class ResultSink(val dao: FileRecordDao) {
    lateinit var model: CaptureViewModel
    val query: MutableLiveData<String> = MutableLiveData("")
    val searchQuery: LiveData<String?> = MutableLiveData()
    val filterMode: LiveData<Int> = MutableLiveData(0)
    val codeType: MutableLiveData<CodeType?> = MutableLiveData(CodeType.HEXADECIMAL)
    val selectedType: MutableLiveData<CodeType?> get() = codeType

    /** Keeps a conversion in the history. */
    suspend fun insert(record: FileRecord) = model.fileRecord(record)

    suspend fun send(record: FileRecord) = insert(record)

    /** Whether the opened file can be read for export. */
    fun check(path: String): Boolean = java.io.File(path).canRead()
}
