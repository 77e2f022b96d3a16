/*
 * Holds the options dialog layout's root view, its back button and nine option views, each found
 * once by id in the constructor. inflate is the only way to make one, and it takes no parent,
 * since the view becomes a dialog's content.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bin.fileopener.binviewer.stack.R;

/** Binding for the options dialog: its back button and the nine options. */
public final class OptionsDialogBinding {
    private final View rootView;
    /**
     * Typed as View, so any clickable view with this id fits.
     */
    public final View backButton;
    public final TextView fileExplorer;
    public final TextView options;
    public final TextView recent;
    public final TextView sdCard;
    public final TextView download;
    public final TextView favourites;
    public final TextView camera;
    public final TextView photo;
    public final TextView allCat;

    private OptionsDialogBinding(View rootView) {
        this.rootView = rootView;
        this.backButton = rootView.findViewById(R.id.backButton);
        this.fileExplorer = rootView.findViewById(R.id.fileExplorer);
        this.options = rootView.findViewById(R.id.options);
        this.recent = rootView.findViewById(R.id.recent);
        this.sdCard = rootView.findViewById(R.id.sdCard);
        this.download = rootView.findViewById(R.id.download);
        this.favourites = rootView.findViewById(R.id.favourites);
        this.camera = rootView.findViewById(R.id.camera);
        this.photo = rootView.findViewById(R.id.photo);
        this.allCat = rootView.findViewById(R.id.allCat);
    }

    public View getRoot() {
        return rootView;
    }

    public static OptionsDialogBinding inflate(LayoutInflater inflater) {
        // The null root means the layout's own root layout attributes are not applied at
        // inflation, and the view is left unattached for the caller to place.
        return new OptionsDialogBinding(inflater.inflate(R.layout.options_dialog, null, false));
    }
}
