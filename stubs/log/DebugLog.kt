// Stand-in for the animation library's debug log; Lottie's own logger writes it.
package log

import com.airbnb.lottie.utils.Logger

object DebugLog {
    @JvmStatic
    fun debug(message: String = "") = Logger.debug(message)

    @JvmStatic
    fun warning(message: String) = Logger.warning(message)
}
