// Stand-in for AppCompat's delegate that owns the action-bar menus of a window: closing a menu
// tells the window callback once that its panel closed.
package menu

import android.view.Window
import androidx.appcompat.app.AppCompatDelegate

open class ActionMenuDelegate(@JvmField val window: Window) {
    private var closingActionMenu = false

    fun checkCloseActionMenu(menu: MenuBuilder) {
        if (closingActionMenu) return
        closingActionMenu = true
        window.callback?.onPanelClosed(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu)
        closingActionMenu = false
    }
}
