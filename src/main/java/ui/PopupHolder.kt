package ui

import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.PopupMenu
import actions.FileMenuListener
import app.delegate.ViewUtils
import com.bin.fileopener.binviewer.stack.R

/** A file row's popup menu, share and delete; the chosen item goes to ViewUtils.onMenuItemClick. */
class PopupHolder(val listener: Any?) {
    fun show(anchor: View) {
        val popup = PopupMenu(anchor.context, anchor)
        popup.menuInflater.inflate(R.menu.file_menu, popup.menu)
        val callback = ViewUtils(this, (listener as FileMenuListener).kind)
        popup.setOnMenuItemClickListener { callback.onMenuItemClick(popup.menu as MenuBuilder, it) }
        popup.show()
    }
}
