package util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Stand-in for the keyboard helper: hides the soft keyboard shown for a view. */
object KeyboardUtils {
    @JvmStatic
    fun hideKeyboard(view: View) {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
