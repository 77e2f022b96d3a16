// Stand-in for a (minified) error logger of the viewability SDK.
package androidx.work

import android.util.Log

object E_2 {
    @JvmStatic
    fun a(message: String, e: Throwable) {
        Log.e("Viewability", message, e)
    }
}
