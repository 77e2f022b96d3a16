// Stand-in for an error logger of the viewability SDK.
package viewability

import android.util.Log

object ViewabilityLog {
    @JvmStatic
    fun error(message: String, e: Throwable) {
        Log.e("Viewability", message, e)
    }
}
