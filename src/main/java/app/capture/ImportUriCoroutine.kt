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
    // An image is also kept resized to 800 by 600 at 80; a document opens as it is.
    resizeImage(path, imageFile!!.absolutePath, 800, 600, 80)
    launchPathProcessing(path)
}
