package errors

import android.view.View

/** Stand-in for the error details' buttons: kind 0 closes the details, any other copies them. */
class ErrorViewAction(private val errorView: ErrorView, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) errorView.showDetails(false) else errorView.copyDetails()
    }
}
