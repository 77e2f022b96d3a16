/*
 * Builds the navigation graph in code from the screens list, starting at the language picker, and
 * gets the shared CaptureViewModel. Destination changes are passed to ActionBarNavListener.
 * Changes to selectedIndexView are handled by UiUpdateObserver while this activity's lifecycle is
 * active.
 */
package com.bin.fileopener.binviewer.stack.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import app.capture.ActionBarNavListener
import app.capture.CaptureViewModel
import app.capture.UiUpdateObserver
import app.data.FileRecordDao
import app.util.navControllerOf
import com.bin.fileopener.binviewer.stack.R
import com.bin.fileopener.binviewer.stack.ui.fragments.AllRecentFilesFragment
import com.bin.fileopener.binviewer.stack.ui.fragments.AsciiFragment
import com.bin.fileopener.binviewer.stack.ui.fragments.BinViewerFragment
import com.bin.fileopener.binviewer.stack.ui.fragments.FileListFragment
import com.bin.fileopener.binviewer.stack.ui.fragments.HelpFragment
import com.bin.fileopener.binviewer.stack.ui.fragments.HistoryFragment
import com.bin.fileopener.binviewer.stack.ui.fragments.HomeFragment
import com.bin.fileopener.binviewer.stack.ui.fragments.LanguagePickerFragment

/**
 * Hosts every screen in one navigation host. The screens ask for a destination through
 * CaptureViewModel.selectedIndex, which this activity follows.
 */
class HomeActivity : AppCompatActivity() {

    lateinit var viewModel: CaptureViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // The dao made here only supplies this activity as the ViewModelStoreOwner. The factory
        // builds its own dao from the application context, so the model does not keep the
        // activity.
        viewModel = FileRecordDao(this).get(CaptureViewModel::class.java)
        val navController = navControllerOf(this)
        val fragments = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java)
        val graph = NavGraph(navController.navigatorProvider.getNavigator(NavGraphNavigator::class.java))
        // Each pair becomes a fragment destination with the resource id as its id and the screen's
        // class name. The ids must be distinct, because a destination added with an existing id
        // replaces the earlier one.
        for ((id, screen) in screens) {
            graph.addDestination(fragments.createDestination().also { it.id = id; it.className = screen.name })
        }
        // The start destination is set before the graph is assigned, because assigning the graph
        // navigates to it.
        graph.startDestination = R.id.languagePicker
        navController.graph = graph
        val navListener = ActionBarNavListener(this)
        navController.addOnDestinationChangedListener { controller, destination, _ ->
            navListener.onDestinationChanged(controller, destination)
        }
        viewModel.selectedIndexView.observe(this, UiUpdateObserver(this, 0))
    }

    /** Permissions asked through the activity are answered to the screens it shows. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only fragments now held by the navigation host receive the result, and each of them must
        // check requestCode to tell whether the result is its own.
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.fragments?.forEach {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * This is a property initializer, so the list is filled during construction, before onCreate
     * reads it.
     */
    private val screens = listOf(
        R.id.languagePicker to LanguagePickerFragment::class.java,
        R.id.home to HomeFragment::class.java,
        R.id.listDirectories to AsciiFragment::class.java,
        R.id.browseFrag to HistoryFragment::class.java,
        R.id.viewer to BinViewerFragment::class.java,
        R.id.help to HelpFragment::class.java,
        R.id.custom_reader_navigation to FileListFragment::class.java,
        R.id.oneOf1RegsFragment to AllRecentFilesFragment::class.java
    )
}
