package layouts

import android.content.Context
import android.widget.FrameLayout
import state.StatePath

/** Stand-in for a div state layout, which carries the path of the state it shows. */
class PathHolderView(context: Context, private val path: StatePath?) : FrameLayout(context) {
    fun getPath(): StatePath? = path
}
