package layouts

import android.view.MotionEvent
import android.view.View

/** Stand-in for the listener that intercepts every touch, so children get none. */
class InterceptAllListener private constructor() : InterceptingLayout.OnInterceptTouchEventListener {
    override fun onInterceptTouchEvent(target: View, event: MotionEvent): Boolean = true

    companion object {
        @JvmField
        val instance = InterceptAllListener()
    }
}
