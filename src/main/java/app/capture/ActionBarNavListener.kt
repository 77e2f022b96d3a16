package app.capture

import app.util.NavController
import app.util.NavDestination
import com.bin.fileopener.binviewer.stack.R
import com.bin.fileopener.binviewer.stack.ui.activity.HomeActivity

class ActionBarNavListener(
    val activity: HomeActivity,
    ) {
        fun onDestinationChanged(
            controller: NavController,
            destination: NavDestination
        ) {
            val id = destination.id
            // Only the oneOf1RegsFragment destination shows the action bar; every other
            // destination, whatever its id, hides it.
            if (id == R.id.oneOf1RegsFragment) {
                activity.supportActionBar?.show()
            } else {
                activity.supportActionBar?.hide()
            }
        }
    }
