// Stand-ins for the div kit's background drawables: linear and radial gradients, a scaled and
// aligned image, and a nine-patch image.
package shapes

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import app.util.AppUtils
import app.util.Center
import app.util.Radius
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

typealias FixedRadiusShape = gradient.FixedRadius
typealias RelativeRadiusShape = gradient.RelativeRadius
typealias RadiusKind = gradient.RadiusKind

enum class ImageScaleType { FILL, FIT, STRETCH, NO_SCALE }
enum class HorizontalAlign { LEFT, CENTER, RIGHT }
enum class VerticalAlign { TOP, CENTER, BOTTOM }

abstract class PaintDrawable : Drawable() {
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    override fun setAlpha(alpha: Int) { paint.alpha = alpha; invalidateSelf() }
    override fun getAlpha() = paint.alpha
    override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter }
    /**
     * Every drawable here reports TRANSLUCENT, even when all its colors are opaque.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}

/** A gradient at an angle in degrees, 0 running left to right. */
class LinearGradientDrawable(val angle: Float, val colors: IntArray) : PaintDrawable() {
    override fun onBoundsChange(bounds: Rect) {
        val radians = Math.toRadians(angle.toDouble())
        val dx = (cos(radians) * bounds.width() / 2).toFloat()
        val dy = (-sin(radians) * bounds.height() / 2).toFloat()
        paint.shader = LinearGradient(bounds.exactCenterX() - dx, bounds.exactCenterY() - dy,
            bounds.exactCenterX() + dx, bounds.exactCenterY() + dy, colors, null, Shader.TileMode.CLAMP)
    }
    override fun draw(canvas: Canvas) = canvas.drawRect(bounds, paint)
}

class RadialGradientDrawable(val radius: Radius, val centerX: Center, val centerY: Center, val colors: IntArray) : PaintDrawable() {
    override fun onBoundsChange(bounds: Rect) {
        paint.shader = AppUtils.createRadialGradient(radius, centerX, centerY, colors, bounds.width(), bounds.height())
    }
    override fun draw(canvas: Canvas) = canvas.drawRect(bounds, paint)
}

class ScalingImageDrawable : PaintDrawable() {
    var bitmap: Bitmap? = null
        set(value) { field = value; invalidateSelf() }
    var scale = ImageScaleType.NO_SCALE
    var alignmentHorizontal = HorizontalAlign.LEFT
    var alignmentVertical = VerticalAlign.TOP

    /** Where the bitmap is drawn within the bounds, after its scale and alignment. */
    fun destination(): RectF {
        val image = bitmap ?: return RectF()
        val w = bounds.width().toFloat()
        val h = bounds.height().toFloat()
        val sx = w / image.width
        val sy = h / image.height
        val (width, height) = when (scale) {
            ImageScaleType.STRETCH -> w to h
            ImageScaleType.FILL -> maxOf(sx, sy).let { image.width * it to image.height * it }
            ImageScaleType.FIT -> min(sx, sy).let { image.width * it to image.height * it }
            ImageScaleType.NO_SCALE -> image.width.toFloat() to image.height.toFloat()
        }
        val left = bounds.left + when (alignmentHorizontal) {
            HorizontalAlign.LEFT -> 0f
            HorizontalAlign.CENTER -> (w - width) / 2
            HorizontalAlign.RIGHT -> w - width
        }
        val top = bounds.top + when (alignmentVertical) {
            VerticalAlign.TOP -> 0f
            VerticalAlign.CENTER -> (h - height) / 2
            VerticalAlign.BOTTOM -> h - height
        }
        return RectF(left, top, left + width, top + height)
    }

    override fun draw(canvas: Canvas) {
        val image = bitmap ?: return
        canvas.save()
        canvas.clipRect(bounds)
        canvas.drawBitmap(image, null, destination(), paint)
        canvas.restore()
    }
}

/** Draws its bitmap in nine parts: the insets keep the corners and edges, the middle stretches. */
class PatchDrawable : PaintDrawable() {
    /**
     * Unlike Android's NinePatchDrawable, which takes its stretch areas from the bitmap's
     * nine-patch chunk, this stub takes them from insets and ignores any chunk; setting bitmap or
     * insets does not invalidate.
     */
    var bitmap: Bitmap? = null
    var insets = Rect()
    override fun draw(canvas: Canvas) {
        val image = bitmap ?: return
        val xs = intArrayOf(0, insets.left, image.width - insets.right, image.width)
        val ys = intArrayOf(0, insets.top, image.height - insets.bottom, image.height)
        val dx = intArrayOf(bounds.left, bounds.left + insets.left, bounds.right - insets.right, bounds.right)
        val dy = intArrayOf(bounds.top, bounds.top + insets.top, bounds.bottom - insets.bottom, bounds.bottom)
        for (i in 0..2) for (j in 0..2) {
            canvas.drawBitmap(image, Rect(xs[i], ys[j], xs[i + 1], ys[j + 1]), Rect(dx[i], dy[j], dx[i + 1], dy[j + 1]), paint)
        }
    }
}
