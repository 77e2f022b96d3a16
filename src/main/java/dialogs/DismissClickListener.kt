package dialogs

import android.app.Dialog
import android.view.View

/** Closes its dialog when clicked; the kind tells which dialog asked. */
class DismissClickListener(private val dialog: Dialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
