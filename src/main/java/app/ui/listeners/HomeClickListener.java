/*
 * Routes clicks on the home screen by action code. Most codes record a destination id on the
 * fragment and hand it to the view model's selected index. One code builds a camera-or-gallery
 * chooser dialog, another shows a premium offering, and another gates the options dialog behind
 * storage or camera permission.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import com.bin.fileopener.binviewer.stack.R;
import com.bin.fileopener.binviewer.stack.ui.fragments.HomeFragment;
import com.telriro.premiumhelper.Premium;

import dialogs.AppDialog;
import androidx.core.app.ActivityCompat;
import views.ViewLookup;

import java.util.Arrays;

public final class HomeClickListener implements View.OnClickListener {
    public final int action;
    public final HomeFragment fragment;

    public HomeClickListener(HomeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // Clears any stored details before going to the directory list, which the other
                // navigation actions do not do.
                fragment.getViewModel().setDetails(null);
                fragment.getViewModel().result.postValue(Boolean.FALSE);
                // The destination id is kept on the fragment and then passed to the view model, so
                // both hold the same value.
                fragment.pendingActionId = R.id.listDirectories;
                fragment.getViewModel().setSelectedIndex(fragment.pendingActionId);
                break;
            case 1:
                fragment.getViewModel().result.postValue(Boolean.FALSE);
                fragment.pendingActionId = R.id.browseFrag;
                fragment.getViewModel().setSelectedIndex(fragment.pendingActionId);
                break;
            case 2:
                // Builds the chooser dialog by hand, checking each required child view in turn.
                View inflate = fragment.getLayoutInflater().inflate(R.layout.dialog_camera_options, null, false);
                // i holds the id of the view being checked, so the exception below names the first
                // one missing; a missing gallery card, for example, leaves i at galleryOption.
                int i = R.id.btnClose;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewLookup.findChildViewById(R.id.btnClose, inflate);
                if (appCompatImageView != null) {
                    i = R.id.cameraOption;
                    CardView cardView = (CardView) ViewLookup.findChildViewById(R.id.cameraOption, inflate);
                    if (cardView != null) {
                        i = R.id.galleryOption;
                        CardView cardView2 = (CardView) ViewLookup.findChildViewById(R.id.galleryOption, inflate);
                        if (cardView2 != null) {
                            if (((AppCompatTextView) ViewLookup.findChildViewById(R.id.view2, inflate)) == null) {
                                i = R.id.view2;
                            } else {
                                // The inflated root must be a LinearLayoutCompat to serve as the
                                // dialog content.
                                LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) inflate;
                                AppDialog dialog = new AppDialog(fragment.requireActivity());
                                dialog.setContentView(linearLayoutCompat);
                                // Close only dismisses, while the gallery and camera cards pass
                                // actions 3 and 4 to OptionClickListener with the same dialog.
                                appCompatImageView.setOnClickListener(new DialogDismissListener(dialog, 1));
                                cardView2.setOnClickListener(new OptionClickListener(dialog, fragment, 3));
                                cardView.setOnClickListener(new OptionClickListener(dialog, fragment, 4));
                                dialog.show();
                                return;
                            }
                        }
                    }
                }
                // Reached only when a required child view is absent from the inflated layout.
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
            case 3:
                // The "home" string is passed unchanged to the premium helper.
                Premium.showPremiumOffering(this.fragment.requireActivity(), "home");
                break;
            case 4:
                fragment.getViewModel().result.postValue(Boolean.FALSE);
                fragment.pendingActionId = R.id.viewer;
                fragment.getViewModel().setSelectedIndex(fragment.pendingActionId);
                break;
            case 5:
                // From Android 11 on, access depends on all-files storage management rather than
                // on runtime permissions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        this.fragment.showOptionsDialog();
                    } else {
                        try {
                            // Without that access, the system settings screen for this package is
                            // opened; if it cannot start, the error is only printed and the click
                            // has no other effect.
                            Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                            intent.setData(Uri.fromParts("package", this.fragment.requireActivity().getPackageName(), null));
                            this.fragment.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } else if (!HomeFragment.hasPermissions(this.fragment.requireActivity(), (String[]) Arrays.copyOf(this.fragment.cameraPermissions, this.fragment.cameraPermissions.length))) {
                    // On earlier versions, missing camera permissions are requested with request
                    // code 2, which identifies this request in the permission result callback;
                    // this click then does not show the dialog.
                    ActivityCompat.requestPermissions(this.fragment.requireActivity(), this.fragment.cameraPermissions, 2);
                } else {
                    this.fragment.showOptionsDialog();
                }
                break;
            default:
                // Help navigation posts no result value, unlike the other navigation actions.
                fragment.pendingActionId = R.id.help;
                fragment.getViewModel().setSelectedIndex(fragment.pendingActionId);
                break;
        }
    }
}
