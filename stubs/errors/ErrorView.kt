package errors

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.ViewGroup
import app.ui.DispatchLambda

/**
 * Stand-in for the error view over a div: a counter badge, or the details, inside root. Each model
 * is drawn by the project's DispatchLambda of kind 25.
 */
class ErrorView(val root: ViewGroup) {
    var currentModel: ErrorViewModel? = null
    var counterView: ViewGroup? = null
    var detailsView: ErrorDetailsView? = null
    private val render = DispatchLambda(this, 25)

    fun setModel(model: ErrorViewModel) {
        render(model)
    }

    fun showDetails(show: Boolean) {
        setModel((currentModel ?: ErrorViewModel()).copy(showDetails = show))
    }

    fun copyDetails() {
        val text = detailsView?.detailsText?.text ?: return
        val clipboard = root.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("errors", text))
    }
}
