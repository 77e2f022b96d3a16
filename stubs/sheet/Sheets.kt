// Stand-ins for Material's bottom-sheet dialog, its behaviour's callbacks and the edge-to-edge
// callback that pads the sheet below the system bars.
package sheet

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import androidx.core.view.WindowInsetsCompat

class SheetBehavior {
    @JvmField
    val callbacks = ArrayList<EdgeToEdgeCallback?>()
}

class SheetDialog(context: Context) : Dialog(context) {
    val sheetContainer = FrameLayout(context)
    val behavior = SheetBehavior()
    var edgeToEdgeCallback: EdgeToEdgeCallback? = null
}

class EdgeToEdgeCallback(private val sheet: View?, private val insets: WindowInsetsCompat) {
    var window: Window? = null
        private set

    fun setWindow(window: Window?) {
        this.window = window
        val top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
        sheet?.setPadding(sheet.paddingLeft, top, sheet.paddingRight, sheet.paddingBottom)
    }
}
