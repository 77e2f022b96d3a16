// Stand-in for an accessibility action performed on a view.
package accessibility

import android.view.View

interface ViewCommand {
    fun perform(view: View): Boolean
}
