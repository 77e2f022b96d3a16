package layouts

import android.content.Context
import androidx.appcompat.widget.AppCompatEditText

/** Stand-in for the div select input: a text field that can be enabled or disabled for picking. */
class SelectInputView(context: Context) : AppCompatEditText(context) {
    var enabled: Boolean
        @JvmName("isSelectEnabled") get() = isEnabled
        @JvmName("setSelectEnabled") set(value) {
            isEnabled = value
            isFocusableInTouchMode = value
        }
}
