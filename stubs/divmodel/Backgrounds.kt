// Stand-ins for the div kit's background models: solid, linear and radial gradient, image and
// nine-patch, each field an expression.
package divmodel

import expression.ColorsExpression
import expression.ValueExpression

sealed class BackgroundModel
class SolidBackground(val value: Solid) : BackgroundModel()
class LinearGradientBackground(val value: LinearGradient) : BackgroundModel()
class RadialGradientBackground(val value: RadialGradient) : BackgroundModel()
class ImageBackground(val value: Image) : BackgroundModel()
class NinePatchBackground(val value: NinePatch) : BackgroundModel()

class Solid(val color: ValueExpression)
class LinearGradient(val angle: ValueExpression, val colors: ColorsExpression)
class RadialGradient(val centerX: CenterModel, val centerY: CenterModel, val colors: ColorsExpression, val radius: RadiusModel)
class Image(
    val alpha: ValueExpression,
    val contentAlignmentHorizontal: ValueExpression,
    val contentAlignmentVertical: ValueExpression,
    val imageUrl: ValueExpression,
    val preloadRequired: ValueExpression,
    val scale: ValueExpression,
    val filters: List<FilterModel?>? = null,
)
class NinePatch(val imageUrl: ValueExpression, val insets: EdgeInsets?)
class EdgeInsets(val left: ValueExpression, val top: ValueExpression, val right: ValueExpression, val bottom: ValueExpression)

/** A length: a number and its unit. */
class SizeSpec(val value: ValueExpression, val unit: ValueExpression)
class RelativeValue(val value: ValueExpression)

sealed class CenterModel
class FixedCenter(val value: SizeSpec) : CenterModel()
class RelativeCenter(val value: RelativeValue) : CenterModel()

sealed class RadiusModel
class FixedRadius(val value: SizeSpec) : RadiusModel()
class RelativeRadius(val value: RelativeValue) : RadiusModel()

sealed class FilterModel
class Blur(val radius: ValueExpression)
class BlurFilter(val value: Blur) : FilterModel()
class RtlMirrorFilter : FilterModel()

enum class SizeUnit { DP, SP, PX }
enum class RelativeRadiusValue { FARTHEST_CORNER, NEAREST_CORNER, FARTHEST_SIDE, NEAREST_SIDE }
enum class HorizontalAlignment { LEFT, CENTER, RIGHT }
enum class VerticalAlignment { TOP, CENTER, BOTTOM }
enum class ImageScale { FILL, NO_SCALE, FIT, STRETCH }
