package layouts

import android.content.Context
import android.widget.LinearLayout

/** Stand-in for the div linear container: a LinearLayout that can stop clipping its children. */
class LinearLayoutView(context: Context) : LinearLayout(context), ClippingView {
    override fun setNeedClipping(needClipping: Boolean) {
        clipChildren = needClipping
    }
}
