// Stand-ins for the div kit's variable base and its colour parser.
package core

import android.graphics.Color
import values.ColorValue

abstract class Variable(val name: String) {
    abstract val value: Any
}

object Colors {
    @JvmStatic
    fun parse(text: String) = ColorValue(Color.parseColor(text))
}
