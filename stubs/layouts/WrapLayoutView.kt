package layouts

import android.content.Context
import android.view.ViewGroup

/**
 * Stand-in for the div wrap container: children run along the wrap direction (0 in rows, 1 in
 * columns) and start a new line where the next one would not fit.
 */
class WrapLayoutView(context: Context) : ViewGroup(context), ClippingView {
    private var direction = 0

    fun setWrapDirection(wrapDirection: Int) {
        if (direction != wrapDirection) {
            direction = wrapDirection
            requestLayout()
        }
    }

    fun getWrapDirection(): Int = direction

    override fun setNeedClipping(needClipping: Boolean) {
        clipChildren = needClipping
    }

    /**
     * The measured size is View's default from the specs, not the size of the lines of children,
     * so wrap_content takes all the room offered; the div kit's wrap container sizes itself to its
     * lines.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val rows = direction == 0
        val limit = if (rows) r - l else b - t
        var along = 0
        var across = 0
        var line = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val length = if (rows) child.measuredWidth else child.measuredHeight
            if (along > 0 && along + length > limit) {
                along = 0
                across += line
                line = 0
            }
            val x = if (rows) along else across
            val y = if (rows) across else along
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            along += length
            line = maxOf(line, if (rows) child.measuredHeight else child.measuredWidth)
        }
    }
}
