// Stand-ins for the div kit's resolved background states (compared by value), and the image
// load callbacks that fill an image or nine-patch layer once its bitmap arrives.
package backgroundstate

import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.view.View
import divmodel.BlurFilter
import divmodel.HorizontalAlignment
import divmodel.ImageScale
import divmodel.RelativeRadiusValue
import divmodel.RtlMirrorFilter
import divmodel.VerticalAlignment
import divview.BindingContext
import divview.DivView
import gradient.CenterValue
import gradient.FixedCenter
import gradient.RelativeCenter
import shapes.PatchDrawable
import shapes.ScalingImageDrawable
import support.Common
import ui.ImageCallback

sealed class BackgroundState
data class SolidState(val color: Int) : BackgroundState()
data class LinearGradientState(val angle: Int, val colors: List<Int>) : BackgroundState()
data class RadialGradientState(val centerX: CenterValue, val centerY: CenterValue, val colors: List<Int>, val radius: Common) : BackgroundState()
data class NinePatchState(val imageUrl: Uri, val insets: Rect) : BackgroundState()
data class ImageState(
    val alpha: Double,
    val contentAlignmentHorizontal: HorizontalAlignment,
    val contentAlignmentVertical: VerticalAlignment,
    val imageUrl: Uri,
    val preloadRequired: Boolean,
    val scale: ImageScale,
    val filters: List<FilterState>?,
    val isVectorCompatible: Boolean,
) : BackgroundState()

sealed class FilterState
data class BlurFilterState(val radius: Int, val filter: BlurFilter) : FilterState()
data class MirrorFilterState(val filter: RtlMirrorFilter) : FilterState()

data class FixedCenterState(val value: Int) : CenterValue() {
    override fun toCenter() = FixedCenter(value.toFloat())
}
data class RelativeCenterState(val value: Float) : CenterValue() {
    override fun toCenter() = RelativeCenter(value)
}
data class FixedRadiusValue(val value: Float) : Common()
data class RelativeRadiusState(val value: RelativeRadiusValue) : Common()

class ImageLoadCallback(
    private val target: View,
    private val context: BindingContext,
    private val state: ImageState,
    private val drawable: ScalingImageDrawable,
    private val divView: DivView,
) : ImageCallback {
    override fun onSuccess(bitmap: Bitmap) {
        drawable.bitmap = bitmap
        target.invalidate()
    }
}

class NinePatchLoadCallback(private val divView: DivView, private val drawable: PatchDrawable, private val state: NinePatchState) : ImageCallback {
    override fun onSuccess(bitmap: Bitmap) {
        drawable.bitmap = bitmap
        drawable.insets = state.insets
        drawable.invalidateSelf()
    }
}
