// Stand-in for the layout engine's helpers: lengths to pixels, and whether a border never draws
// anything.
package divview

import android.util.DisplayMetrics
import div.DivBorder
import divmodel.SizeSpec
import divmodel.SizeUnit
import expression.ValueResolver
import kotlin.math.roundToInt

object DivHelpers {
    /** A length in its unit, in whole pixels. */
    @JvmStatic
    fun lengthToPx(value: Long, unit: SizeUnit, metrics: DisplayMetrics): Int = when (unit) {
        SizeUnit.DP -> (value * metrics.density).roundToInt()
        SizeUnit.SP -> (value * metrics.scaledDensity).roundToInt()
        SizeUnit.PX -> value.toInt()
    }

    @JvmStatic
    fun sizeToPx(size: SizeSpec, metrics: DisplayMetrics, resolver: ValueResolver): Float =
        lengthToPx((size.value.evaluate(resolver) as Number).toLong(), size.unit.evaluate(resolver) as SizeUnit, metrics).toFloat()

    /** True for a border with no corners, stroke or shadow, whose hasShadow is a constant false. */
    @JvmStatic
    fun drawsNothing(border: DivBorder): Boolean = border.cornerRadius == null && border.stroke == null &&
        border.shadow == null && border.hasShadow.isConstant && border.hasShadow.evaluate(ValueResolver()) == false
}
