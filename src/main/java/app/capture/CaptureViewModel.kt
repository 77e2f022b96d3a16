/*
 * Holds the screen state for a captured image or a given file path and the check of its content,
 * with LiveData fields for titles, selection, loading and result, most of them exposed through
 * read-only aliases. A captured image first gets its location from getImageFile.
 * capturedImageBlock then shrinks it in place, stores the path through the repository and, after a
 * pause, passes it to launchPathProcessing, which toggles loading and publishes openedPath.
 * validateState runs the settings check on the current itemList text and publishes loading and
 * result.
 */
package app.capture

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.storage.ResultSink
import app.operations.OperationStatus
import app.data.FileRecordDao
import model.FileRecord
import model.RecentFileRecord
import org.exbin.bined.CodeType
import java.io.File
import kotlin.math.round
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CaptureViewModel(
    internal val database: OperationStatus,
    internal val repository: FileRecordDao,
    internal val settings: ResultSink
) : ViewModel() {

    /**
     * Set lazily by getImageFile and reused after that; capturedImageBlock does nothing while it
     * is null.
     */
    internal var imageFile: File? = null
    private var tempFile: File? = null
    var currentPosition: Int = 0
    internal val titleText: MutableLiveData<String> = MutableLiveData()
    val titleTextAlias: LiveData<String> = titleText
    internal val subtitleText: MutableLiveData<String> = MutableLiveData()
    val subtitleTextAlias: LiveData<String> = subtitleText
    val itemList: MutableLiveData<String> = repository.inputText
    val dbItems = database.status
    internal val converter: OperationStatus get() = database
    val pagingSource = settings.dao.getAll()
    val selectedIndex: MutableLiveData<Int> = MutableLiveData(0)
    val selectedIndexView: LiveData<Int> = selectedIndex
    val detailState: MutableLiveData<Any?> = MutableLiveData()
    val detailStateView: LiveData<Any?> = detailState

    /**
     * Title and subtitle start from repository strings and are replaced by setDetails when a
     * record is given.
     */
    init {
        Log.e("***ViewModel", "View Model Started")
        titleText.value = repository.getString(2132017685)
        subtitleText.value = repository.getString(2132017179)
    }

    val searchQuery: LiveData<String?> = settings.searchQuery
    val filterMode: LiveData<Int> = settings.filterMode
    val loading: MutableLiveData<Boolean> = MutableLiveData(false)
    val loadingView: LiveData<Boolean> = loading
    /**
     * Null means no answer yet: filePathCoroutine clears it, and validateState posts true or
     * false.
     */
    @JvmField val result: MutableLiveData<Boolean?> = MutableLiveData()
    val resultView: LiveData<Boolean?> = result
    val query: MutableLiveData<String> = settings.query
    internal var lastQuery: String = ""
    val openedPath: MutableLiveData<String> = MutableLiveData("")
    val searchText: MutableLiveData<String> = MutableLiveData("")
    val selectedType: MutableLiveData<CodeType?> = settings.selectedType
    val combinedQuery: MediatorLiveData<String> = MediatorLiveData<String>().apply {
        addSource(query) { value -> Log.e("***ViewModel", "source 0") }
        addSource(searchText) { value -> Log.e("***ViewModel", "source 1") }
    }
    val combinedType: MediatorLiveData<Int?> = MediatorLiveData<Int?>().apply {
        addSource(selectedType) { value -> Log.e("***ViewModel", "source 2") }
        addSource(openedPath) { value -> Log.e("***ViewModel", "source 3") }
    }

    /**
     * postValue allows calls from any thread; observers get the new index later on the main
     * thread.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex.postValue(index)
    }

    /**
     * Reads only the bounds first and picks a sample size from them. It then decodes the reduced
     * bitmap and writes it as JPEG to the destination, which may be the source path itself. A zero
     * width or height limit throws before anything is read.
     */
    suspend fun resizeImage(strSourcePath: String, strDestinationPath: String, intMaxWidth: Int, intMaxHeight: Int, intQuality: Int): Bitmap? {
        var resized: Bitmap? = null
        withContext(Dispatchers.IO) {
            if (intMaxHeight == 0 || intMaxWidth == 0) {
                throw IllegalArgumentException("Both intMaxWidth and intMaxHeight must be greater than zero.")
            }
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(strSourcePath, options)
            var width = options.outWidth
            var height = options.outHeight
            // The smaller rounded ratio is used. For example, 3000x1300 against 800x600 gives
            // width 3.75→4 and height 2.17→2, so 2. An image already within the limits gets 0,
            // which BitmapFactory treats like 1.
            val sampleSize = if (width > intMaxWidth || height > intMaxHeight) {
                val heightRatio = round(height.toDouble() / intMaxHeight.toDouble()).toInt()
                val widthRatio = round(width.toDouble() / intMaxWidth.toDouble()).toInt()
                if (heightRatio < widthRatio) heightRatio else widthRatio
            } else 0
            options.inJustDecodeBounds = false
            options.inSampleSize = sampleSize
            // A source that can't be decoded gives no bitmap, and nothing is written.
            val decoded = BitmapFactory.decodeFile(strSourcePath, options) ?: return@withContext
            resized = Bitmap.createBitmap(decoded)
            java.io.FileOutputStream(strDestinationPath).use { resized!!.compress(Bitmap.CompressFormat.JPEG, intQuality, it) }
        }
        return resized
    }

    /**
     * A null path is ignored. Otherwise the work runs in viewModelScope, so it is cancelled
     * together with the ViewModel.
     */
    internal fun launchPathProcessing(path: String?) {
        Log.e("***BasicData", "file path called")
        if (path != null) {
            viewModelScope.launch {
                filePathCoroutine(path)
            }
        }
    }

    /**
     * result is cleared before the short loading phase so observers don't keep the previous path's
     * outcome. openedPath is set last, after loading ends.
     */
    private suspend fun filePathCoroutine(filePath: String) {
        try {
            result.value = null
            loading.value = true
            delay(300)
            loading.value = false
            openedPath.value = filePath
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * detailState is set with setValue, so callers must be on the main thread. A null record
     * clears only detailState and leaves the titles as they were.
     */
    fun setDetails(details: FileRecord?) {
        if (details != null) {
            detailState.value = details
            titleText.postValue(details.title)
            subtitleText.postValue(details.subtitle)
        } else {
            detailState.value = null
        }
    }

    fun setCodeType(codeType: CodeType) {
        settings.codeType.postValue(codeType)
    }

    /**
     * Builds the path once, under CapturedImages in the app's external files directory, and
     * returns the same File on later calls. The image file itself is not created here.
     */
    fun getImageFile(): File {
        if (imageFile == null) {
            val cacheFile = repository.context.getExternalFilesDir(null)
            val cacheDir = File(cacheFile, "CapturedImages")
            if (!cacheDir.exists()) {
                cacheDir.mkdir()
            }
            imageFile = File(cacheDir, "temp2.jpg")
        }
        return imageFile!!
    }

    fun prepareImageFile() {
        getImageFile()
    }

    /**
     * If itemList holds no value, the non-null assertion throws inside the second try. The outcome
     * is then loading false and result false, the same as a failed check.
     */
    suspend fun validateState() {
        try {
            loading.postValue(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val result = settings.check(itemList.value!!)
            loading.postValue(false)
            this.result.postValue(result)
        } catch (e: Exception) {
            e.printStackTrace()
            loading.postValue(false)
            this.result.postValue(false)
        }
    }

    /**
     * getImageFile or prepareImageFile must have run first. The image is overwritten with a copy
     * that fits 800 by 600 at JPEG quality 80 before its path is saved and processed.
     */
    suspend fun capturedImageBlock() {
        imageFile?.let {
            resizeImage(imageFile!!.absolutePath, imageFile!!.absolutePath, 800, 600, 80)
            val abso: String = imageFile!!.absolutePath
            repository.savePath(abso)
            delay(400)
            Log.e("***BasicData", "file exists " + imageFile!!.exists())
            launchPathProcessing(imageFile!!.absolutePath)
        }
    }

    /**
     * Does the same save, pause and processing as capturedImageBlock, but for a caller-given path
     * and without resizing.
     */
    suspend fun delayedPathBlock(file: String) {
        repository.savePath(file)
        delay(400)
        launchPathProcessing(file)
    }

    companion object {
        /**
         * A null name keeps every file, matching ignores case, and a null list gives an empty
         * list. For example, "img" matches "IMG_01.jpg".
         */
        fun filterFilesByName(name: String?, files: List<File>?): List<File> =
            files?.filter { it.name.contains(name ?: return@filter true, true) } ?: emptyList()

        /**
         * Applies the same rule as filterFilesByName to each record's name.
         */
        fun filterItemsByName(name: String?, items: List<RecentFileRecord>?): List<RecentFileRecord> =
            items?.filter { it.name.contains(name ?: return@filter true, true) } ?: emptyList()
    }
}
