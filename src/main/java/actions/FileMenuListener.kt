package actions

import androidx.fragment.app.Fragment

/**
 * What a file row's menu acts on: kind 20 a File of the file list, any other kind a
 * RecentFileRecord of the recent files; and the screen that shows it.
 */
class FileMenuListener(val kind: Int, val target: Any, val fragment: Fragment)
