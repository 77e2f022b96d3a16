// Stand-in for AppCompat's (minified) menu-presenter callback: a menu closing and a submenu opening.
package androidx.appcompat.widget

import menu.MenuBuilder

interface q_2 {
    fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean)
    fun onOpenSubMenu(subMenu: MenuBuilder): Boolean
}
