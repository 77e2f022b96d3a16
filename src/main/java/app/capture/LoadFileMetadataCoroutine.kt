/*
 * Logs, then starts LoadFileMetadataTask for the path in a new IO scope and returns without
 * waiting for it.
 */
package app.capture

import android.util.Log
import app.pdf.LoadFileMetadataTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CaptureViewModel.loadFileMetadata(path: String)
{
    Log.e("***BasicData","Repo called")
    Log.e("***BasicData","In Repo")
    CoroutineScope(Dispatchers.IO).launch {
        LoadFileMetadataTask(path, settings)
    }
}
