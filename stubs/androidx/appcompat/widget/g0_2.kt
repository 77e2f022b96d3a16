// Stand-in for AppCompat's (minified) popup-menu callback: an item click and the menu's closing.
package androidx.appcompat.widget

import android.view.MenuItem
import menu.MenuModel

interface g0_2 {
    fun onMenuItemClick(menu: MenuModel, item: MenuItem): Boolean
    fun onPanelClosed(menu: MenuModel)
}
