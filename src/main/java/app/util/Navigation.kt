/*
 * Gives short aliases for the navigation types and finds the activity's navigation controller. The
 * cast throws if nav_host_fragment is missing or is not a NavHostFragment.
 */
package app.util

import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.bin.fileopener.binviewer.stack.R

typealias NavController = androidx.navigation.NavController
typealias NavDestination = androidx.navigation.NavDestination

/** The navigation controller of the activity's navigation host. */
fun navControllerOf(activity: FragmentActivity): NavController =
    (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
