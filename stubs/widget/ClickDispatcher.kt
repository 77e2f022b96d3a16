package widget

import android.view.View
import errors.ErrorView

/** Stand-in for a merged click listener; kind 8 opens the details of an error view. */
class ClickDispatcher(private val target: Any?, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 8) (target as ErrorView).showDetails(true)
    }
}
