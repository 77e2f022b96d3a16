package widget

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView

/** Stand-in for the div text view whose cut text ends with a custom ellipsis. */
class EllipsizedTextView(context: Context) : AppCompatTextView(context) {
    private var ellipsisText: CharSequence = "\u2026"

    fun setEllipsis(ellipsis: CharSequence) {
        if (ellipsisText != ellipsis) {
            ellipsisText = ellipsis
            requestLayout()
        }
    }

    fun getEllipsis(): CharSequence = ellipsisText
}
