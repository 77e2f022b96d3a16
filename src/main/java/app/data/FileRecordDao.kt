package app.data

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.capture.CaptureViewModel
import app.operations.OperationStatus
import app.storage.ResultSink
import com.bin.fileopener.binviewer.stack.room.Database
import model.FileRecord

/**
 * The app's data access: strings, the converter's input, the record history in the database,
 * the opened paths, and the screens' shared view model for an activity.
 */
class FileRecordDao(val context: Context) {
    val database: Database by lazy { Database.of(context) }
    val inputText: MutableLiveData<String> = MutableLiveData("")
    val status: MutableLiveData<String> = MutableLiveData()
    private val prefs = context.getSharedPreferences("paths", Context.MODE_PRIVATE)

    fun getString(id: Int): String = context.getString(id)

    /** Shows a message in the status line; callable from any thread. */
    fun showStatus(id: Int) = status.postValue(getString(id))

    fun showMessage(id: Int) = showStatus(id)

    fun getAll(): LiveData<List<FileRecord>> = database.records().getAll()

    /** Makes an opened path the current one and keeps it first among the recent paths, once. */
    fun savePath(path: String) {
        inputText.value = path
        val paths = listOf(path) + recentPaths().filter { it != path }
        prefs.edit().putString(RECENT_PATHS, paths.joinToString("\n")).apply()
    }

    fun recentPaths(): List<String> = prefs.getString(RECENT_PATHS, "")!!.split("\n").filter { it.isNotEmpty() }

    /** The activity's CaptureViewModel, made once with its collaborators. */
    fun <T : ViewModel> get(modelClass: Class<T>): T =
        ViewModelProvider(context as ViewModelStoreOwner, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <M : ViewModel> create(modelClass: Class<M>): M {
                val repository = FileRecordDao(context.applicationContext)
                val sink = ResultSink(repository)
                val model = CaptureViewModel(OperationStatus(repository, repository.inputText, sink), repository, sink)
                sink.model = model
                return model as M
            }
        }).get(modelClass)

    companion object {
        private const val RECENT_PATHS = "recent_paths"
    }
}
