// Stand-ins for the div kit's tab strip: a tab, the layout with its host and items, and its
// listener.
package tabs

class Tab(val position: Int)

class TabLayout(val host: Any?, val items: List<Any?>?)

interface OnTabSelectedListener {
    fun onTabClicked(tab: Tab)
    fun onTabSelected(tab: Tab)
}
