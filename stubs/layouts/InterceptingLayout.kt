/*
 * A listener set here decides interception; without one, FrameLayout's own rule applies.
 */
package layouts

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/** Stand-in for a div layout whose touch interception a listener can take over. */
class InterceptingLayout(context: Context) : FrameLayout(context) {
    fun interface OnInterceptTouchEventListener {
        fun onInterceptTouchEvent(target: View, event: MotionEvent): Boolean
    }

    private var interceptListener: OnInterceptTouchEventListener? = null

    fun setOnInterceptTouchEventListener(listener: OnInterceptTouchEventListener?) {
        interceptListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        interceptListener?.onInterceptTouchEvent(this, ev) ?: super.onInterceptTouchEvent(ev)
}
