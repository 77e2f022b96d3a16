// Stand-in for the helper's (minified) confirm listener of the delete-recent-file dialog: kind 2
// deletes the file, kind 3 the record's file; the dialog is then dismissed.
package com.telriro.premiumhelper.ui.settings

import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import java.io.File
import model.RecentFileRecord

class c_2(private val dialog: Dialog, private val fragment: Fragment, private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val file = if (kind == 3) File((target as RecentFileRecord).path) else target as File
        file.delete()
        dialog.dismiss()
    }
}
