// Stand-ins for the div kit's host view and the binding context (host plus expression resolver)
// that views are bound in.
package divview

import android.view.View
import expression.ValueResolver
import ui.LoadReference

open class DivView {
    var dataTag = ""
    var actionHandler: Any? = null
    val loadReferences = HashMap<View, MutableList<LoadReference>>()

    /** Keeps the image load for the view, so that it can be cancelled with it. */
    fun addLoadReference(reference: LoadReference, view: View) {
        loadReferences.getOrPut(view) { ArrayList() }.add(reference)
    }
}

class BindingContext(val divView: DivView, val expressionResolver: ValueResolver)
