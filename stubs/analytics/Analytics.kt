// Stand-in for the analytics service (not rebuilt): events are only logged.
package analytics

import android.util.Log

object Analytics {
    @JvmStatic
    fun logEvent(name: String) {
        Log.i("Analytics", name)
    }
}
