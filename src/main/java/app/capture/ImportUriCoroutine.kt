package app.capture

import android.net.Uri
import app.codec.ImportUriTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CaptureViewModel.importUri(uri: Uri)
{
    withContext(Dispatchers.IO) {
        ImportUriTask(repository, uri)
    }

    this.prepareImageFile()

    val path = itemList.value as String
    // Processing starts only when resizing to 800 by 600 at 80 succeeds.
    if(resizeImage(path, imageFile!!.absolutePath, 800, 600, 80) != null){launchPathProcessing(path)}
}
