package image

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import model.ImageScale

/** Stand-in for the div image view: the div's image scale picks the view's scale type. */
class ScalableImageView(context: Context) : AppCompatImageView(context) {
    fun setScale(scale: ImageScale) {
        scaleType = when (scale) {
            ImageScale.FILL -> ImageView.ScaleType.CENTER_CROP
            ImageScale.FIT -> ImageView.ScaleType.FIT_CENTER
            ImageScale.STRETCH -> ImageView.ScaleType.FIT_XY
            ImageScale.NO_SCALE -> ImageView.ScaleType.CENTER
        }
    }
}
