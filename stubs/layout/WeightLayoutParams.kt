// Stand-in for the div kit's layout params with vertical and horizontal weights.
package layout

import android.view.ViewGroup

class WeightLayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    var verticalWeight = 0f
    var horizontalWeight = 0f
}
