package app.ui.listeners;

import android.Manifest;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bin.fileopener.binviewer.stack.R;
import com.bin.fileopener.binviewer.stack.ui.fragments.HomeFragment;

import dialogs.AppDialog;

/**
 * The options of the camera and options dialogs; each closes its dialog. The camera (0, 4) asks
 * for the camera permission, then takes a picture; photo and gallery (1, 3) pick an image; all
 * categories (2) lists the document types to open; the file explorer (5) picks any document;
 * options (6) opens help; recent (7) the recent files; the SD card and downloads (8, 9) list all
 * files; favourites (10) the saved images.
 */
public final class OptionClickListener implements View.OnClickListener {
    public final AppDialog dialog;
    public final HomeFragment fragment;
    public final int action;

    public OptionClickListener(AppDialog dialog, HomeFragment fragment, int action) {
        this.dialog = dialog;
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        switch (action) {
            case 0:
            case 4:
                fragment.getRequestPermissionLauncher().launch(new String[]{Manifest.permission.CAMERA});
                break;
            case 1:
            case 3:
                fragment.getPickFileLauncher().launch("image/*");
                break;
            case 2:
                String[] types = fragment.getResources().getStringArray(R.array.document_types);
                new AlertDialog.Builder(fragment.requireActivity())
                        .setItems(types, (d, which) -> fragment.navigateToPath(types[which]))
                        .show();
                break;
            case 5:
                fragment.getPickFileLauncher().launch("*/*");
                break;
            case 6:
                fragment.getViewModel().setSelectedIndex(R.id.help);
                break;
            case 7:
                fragment.getViewModel().setSelectedIndex(R.id.oneOf1RegsFragment);
                break;
            case 8:
            case 9:
                fragment.navigateToPath(fragment.getString(R.string.all));
                break;
            default:
                fragment.getViewModel().setSelectedIndex(R.id.browseFrag);
                break;
        }
    }
}
