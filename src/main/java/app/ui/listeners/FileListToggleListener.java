/*
 * Click handler for the file list screen. Action 0 toggles between the title and a search field
 * and swaps the toggle icon between search and close. Any other action navigates up one step.
 */
package app.ui.listeners;

import android.view.View;

import com.bin.fileopener.binviewer.stack.R;
import com.bin.fileopener.binviewer.stack.ui.fragments.FileListFragment;

import androidx.navigation.fragment.NavHostFragment;

public final class FileListToggleListener implements View.OnClickListener {
    public final int action;
    public final FileListFragment fragment;

    public FileListToggleListener(FileListFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // Hiding search clears its text first so no stale filter remains.
                if (fragment.getBinding().searchInput.getVisibility() == View.VISIBLE) {
					fragment.getBinding().titleText.setVisibility(View.VISIBLE);
					fragment.getBinding().searchInput.setText("");
					fragment.getBinding().searchInput.setVisibility(View.GONE);
					fragment.getBinding().toggleIcon.setImageResource(R.drawable.ic_search);
				} else {
					// Opening search hides the title and shows the close icon, so the next click
					// on the same toggle takes the closing branch.
					fragment.getBinding().titleText.setVisibility(View.GONE);
					fragment.getBinding().searchInput.setVisibility(View.VISIBLE);
					fragment.getBinding().toggleIcon.setImageResource(R.drawable.ic_close);
				}
                return;
            default:
                // Uses the navigation controller that hosts this fragment.
                NavHostFragment.findNavController(this.fragment).navigateUp();
                return;
        }
    }
}
