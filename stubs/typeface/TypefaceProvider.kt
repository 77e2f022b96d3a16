// Stand-in for the div kit's typeface provider.
package typeface

import android.graphics.Typeface

fun interface TypefaceProvider {
    fun typefaceFor(weight: Int): Typeface
}
