// Stand-in for the popup menu's listener record: which list (kind), the item and its fragment.
package actions

import androidx.fragment.app.Fragment

class FileMenuListener(val kind: Int, val target: Any, val fragment: Fragment)
