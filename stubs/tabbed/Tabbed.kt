// Stand-ins for the div kit's tabs controller (its click handler and pager), a tab item and its
// action, and the action binder that handles actions.
package tabbed

import divview.BindingContext
import divview.DivView
import expression.ValueExpression
import expression.ValueResolver

class DivAction(val isEnabled: ValueExpression, val url: String?, val callbacks: Any? = null)

class TabItem(val item: Item) {
    class Item(val title: String, val action: DivAction?)
}

open class ActionBinder {
    val handled = ArrayList<DivAction>()
    open fun handleAction(divView: DivView?, resolver: ValueResolver, action: DivAction, reason: String, actionId: String?, handler: Any?): Boolean {
        handled.add(action)
        return true
    }
}

class ClickHandler(val bindingContext: BindingContext, val actionBinder: ActionBinder)

class Pager {
    var current = 0
        private set

    fun setCurrentItem(position: Int) {
        current = position
    }
}

class TabsController(val clickHandler: ClickHandler, val pager: Pager)
