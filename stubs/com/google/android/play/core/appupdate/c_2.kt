// Stand-in for a (minified) helper class of shared statics: lengths to pixels, a lazy value, and
// whether a border never draws anything.
package com.google.android.play.core.appupdate

import android.util.DisplayMetrics
import div.DivBorder
import divmodel.SizeSpec
import divmodel.SizeUnit
import expression.ValueResolver
import kotlin.math.roundToInt

object c_2 {
    /** A length in its unit, in whole pixels. */
    @JvmStatic
    fun R(value: Long, unit: SizeUnit, metrics: DisplayMetrics): Int = when (unit) {
        SizeUnit.DP -> (value * metrics.density).roundToInt()
        SizeUnit.SP -> (value * metrics.scaledDensity).roundToInt()
        SizeUnit.PX -> value.toInt()
    }

    @JvmStatic
    fun J0(size: SizeSpec, metrics: DisplayMetrics, resolver: ValueResolver): Float =
        R((size.value.evaluate(resolver) as Number).toLong(), size.unit.evaluate(resolver) as SizeUnit, metrics).toFloat()

    /** True for a border with no corners, stroke or shadow, whose hasShadow is a constant false. */
    @JvmStatic
    fun h0(border: DivBorder): Boolean = border.cornerRadius == null && border.stroke == null &&
        border.shadow == null && border.hasShadow.isConstant && border.hasShadow.evaluate(ValueResolver()) == false

    @JvmStatic
    fun <T> m0(initializer: () -> T): Lazy<T> = lazy(initializer)
}
