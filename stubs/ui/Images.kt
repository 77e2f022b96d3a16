// Stand-ins for the div kit's image loading (the loader is handed in by the host app).
package ui

import android.graphics.Bitmap

fun interface LoadReference {
    fun cancel()
}

fun interface ImageCallback {
    fun onSuccess(bitmap: Bitmap)
}

fun interface ImageLoader {
    fun loadImage(url: String, callback: ImageCallback): LoadReference
}
