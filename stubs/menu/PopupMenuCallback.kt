// Stand-in for AppCompat's popup-menu callback: an item click and the menu's closing.
package menu

import android.view.MenuItem

interface PopupMenuCallback {
    fun onMenuItemClick(menu: MenuModel, item: MenuItem): Boolean
    fun onPanelClosed(menu: MenuModel)
}
