/*
 * Passes the last query and the settings holder to DocumentListCoroutine on the IO dispatcher,
 * then logs once it returns.
 */
package app.capture

import android.util.Log
import app.codec.DocumentListCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CaptureViewModel.loadDocuments()
{
    val dataHolder = settings.holder
    withContext(Dispatchers.IO) {
        DocumentListCoroutine(lastQuery, dataHolder)
    }
    Log.e("***BasicData","Repo called")
}
