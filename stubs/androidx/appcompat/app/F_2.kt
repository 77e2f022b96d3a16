// Stand-in for AppCompat's (minified) delegate that owns the action-bar menus of a window: closing
// a menu tells the window callback once that its panel closed.
package androidx.appcompat.app

import android.view.Window
import menu.MenuBuilder

open class F_2(@JvmField val n: Window) {
    private var closingActionMenu = false

    fun t(menu: MenuBuilder) {
        if (closingActionMenu) return
        closingActionMenu = true
        n.callback?.onPanelClosed(108, menu)
        closingActionMenu = false
    }
}
