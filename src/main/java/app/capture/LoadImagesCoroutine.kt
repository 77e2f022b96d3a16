/*
 * Runs ImageListCoroutine with the settings holder on the IO dispatcher, suspending until it
 * returns.
 */
package app.capture

import app.codec.ImageListCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CaptureViewModel.loadImages()
{
    val dataHolder = settings.holder
    withContext(Dispatchers.IO) {
        ImageListCoroutine(dataHolder)
    }
}
