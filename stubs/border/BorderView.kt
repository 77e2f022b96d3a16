// Stand-in for the div kit's view that draws its own border.
package border

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import div.DivBorder
import expression.ExpressionResolver

open class BorderView(context: Context) : FrameLayout(context) {
    var border: DivBorder? = null
        private set

    fun applyBorder(resolver: ExpressionResolver, view: View, border: DivBorder?) {
        this.border = border
        invalidate()
    }
}
