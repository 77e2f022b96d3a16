package app.ui.listeners;

import android.Manifest;
import android.view.View;

import com.bin.fileopener.binviewer.stack.ui.fragments.HomeFragment;

import dialogs.AppDialog;

/**
 * The options of the camera and options dialogs. Action 3 picks an image from the gallery and
 * action 4 asks for the camera permission, then takes a picture. Each option closes its dialog.
 */
public final class OptionClickListener implements View.OnClickListener {
    public final AppDialog dialog;
    public final HomeFragment fragment;
    public final int action;

    public OptionClickListener(AppDialog dialog, HomeFragment fragment, int i) {
        this.dialog = dialog;
        this.fragment = fragment;
        this.action = i;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        switch (action) {
            case 3:
                fragment.getPickFileLauncher().launch("image/*");
                break;
            case 4:
                fragment.getRequestPermissionLauncher().launch(new String[]{Manifest.permission.CAMERA});
                break;
            default:
                break;
        }
    }
}
