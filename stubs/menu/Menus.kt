// Stand-ins for the menu types: AppCompat's own menu builder, and the menu callback marker.
package menu

typealias MenuBuilder = androidx.appcompat.view.menu.MenuBuilder
typealias MenuModel = androidx.appcompat.view.menu.MenuBuilder

interface MenuCallback
