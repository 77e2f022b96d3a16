// Stand-ins for the div kit's radial-gradient geometry: fixed and relative centres and radii.
package gradient

import app.util.Center
import app.util.Radius

class FixedCenter(val value: Float) : Center()
class RelativeCenter(val value: Float) : Center()
class FixedRadius(val value: Float) : Radius()
class RelativeRadius(val kind: RadiusKind) : Radius()

enum class RadiusKind { FARTHEST_CORNER, NEAREST_CORNER, FARTHEST_SIDE, NEAREST_SIDE }

/** A resolved centre, turned into the drawable's centre. */
abstract class CenterValue {
    abstract fun toCenter(): Center
}
