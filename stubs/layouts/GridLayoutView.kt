package layouts

import android.content.Context
import android.widget.GridLayout

/** Stand-in for the div grid container: a GridLayout that can stop clipping its children. */
class GridLayoutView(context: Context) : GridLayout(context), ClippingView {
    override fun setNeedClipping(needClipping: Boolean) {
        clipChildren = needClipping
    }
}
