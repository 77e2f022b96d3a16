/*
 * Routes each LiveData change to one screen, chosen by type. Type 0 navigates the HomeActivity to
 * a destination id. Type 1 fills the recent-files list and type 2 fills the file list. Any other
 * type fills the history list. The observer object must match the type, because each branch casts
 * it to a specific activity or fragment and a mismatch throws. The list branches replace the
 * adapter's items, redraw all rows and show the empty view only when there is nothing to show.
 */
package app.capture

import android.view.View
import androidx.lifecycle.Observer
import model.RecentFileRecord
import app.util.navControllerOf
import com.bin.fileopener.binviewer.stack.ui.activity.HomeActivity
import com.bin.fileopener.binviewer.stack.ui.fragments.AllRecentFilesFragment
import com.bin.fileopener.binviewer.stack.ui.fragments.FileListFragment
import com.bin.fileopener.binviewer.stack.ui.fragments.HistoryFragment
import java.io.File

class UiUpdateObserver(
    val observer: Any,
    val type: Int
) : Observer<Any?> {
    override fun onChanged(data : Any?) {
        when(type){
            0 -> {
                val theList = data as Int?

                val homeActivity = observer as HomeActivity
                try {
                    // Zero or no id means no navigation; any other id is navigated to, and
                    // failures are printed rather than rethrown.
                    if (theList != null && theList!=0) {
                        navControllerOf(homeActivity).navigate(theList!!)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            1 -> {
                val theList = data as List<RecentFileRecord>?

                val recentsFragment = observer as AllRecentFilesFragment
                // A null list leaves the adapter's old items in place, yet the empty view still
                // shows.
                if (theList != null) {
                    recentsFragment.adapter.items = theList
                    recentsFragment.adapter.notifyDataSetChanged()
                }

                //Empty View
                if (theList.isNullOrEmpty()) {
                    // The empty view shows for no list or an empty one and is hidden otherwise.
                    recentsFragment.binding.emptyView.visibility = View.VISIBLE
                } else {
                    recentsFragment.binding.emptyView.visibility = View.GONE
                }
            }
            2 -> {
                // Unlike type 1, a null value fails this cast to a non-null list and throws.
                val theList = data as List<File>

                val fileFragment = observer as FileListFragment
                fileFragment.adapter.items = theList
                fileFragment.adapter.notifyDataSetChanged()

                //Empty View
                if (theList.isEmpty()) {
                    fileFragment.binding.emptyView.visibility = View.VISIBLE
                } else {
                    fileFragment.binding.emptyView.visibility = View.GONE
                }
            }
            else -> {
                // Negative types and any type above 2 land here, all treated as history.
                val theList = data as List<File>
                val historyFragment = observer as HistoryFragment
                historyFragment.adapter.items = theList
                historyFragment.adapter.notifyDataSetChanged()
                //Empty View
                if (theList.isEmpty()) {
                    historyFragment.binding.emptyView.visibility = View.VISIBLE
                } else {
                    historyFragment.binding.emptyView.visibility = View.GONE
                }
            }
        }
    }
}
