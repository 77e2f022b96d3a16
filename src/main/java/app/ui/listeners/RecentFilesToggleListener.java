/*
 * Click handler for the recent files screen. Action 0 switches between showing the title and a
 * search field and flips the toggle icon between search and close. Any other action navigates up
 * one step through the fragment's navigation controller.
 */
package app.ui.listeners;

import android.view.View;

import com.bin.fileopener.binviewer.stack.R;
import com.bin.fileopener.binviewer.stack.ui.fragments.AllRecentFilesFragment;

import androidx.navigation.fragment.NavHostFragment;

public final class RecentFilesToggleListener implements View.OnClickListener {
    public final int action;
    public final AllRecentFilesFragment fragment;

    public RecentFilesToggleListener(AllRecentFilesFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // Closing search clears the typed text before hiding the field and restores the
                // search icon.
                if (fragment.getBinding().searchInput.getVisibility() == View.VISIBLE) {
                    fragment.getBinding().titleText.setVisibility(View.VISIBLE);
                    fragment.getBinding().searchInput.setText("");
                    fragment.getBinding().searchInput.setVisibility(View.GONE);
                    fragment.getBinding().toggleIcon.setImageResource(R.drawable.ic_search);
                    return;
                }
                // The opening path hides the title and shows the close icon, so the next click on
                // the same toggle runs the closing branch above.
                fragment.getBinding().titleText.setVisibility(View.GONE);
                fragment.getBinding().searchInput.setVisibility(View.VISIBLE);
                fragment.getBinding().toggleIcon.setImageResource(R.drawable.ic_close);
                return;
            default:
                // Navigation goes through the controller that hosts this fragment.
                NavHostFragment.findNavController(this.fragment).navigateUp();
                return;
        }
    }
}
