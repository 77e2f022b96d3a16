package widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Stand-in for the div frame container. */
class FrameContainer(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr)
