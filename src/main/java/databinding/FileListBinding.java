/*
 * Holds the list layout's root view and its six child views, found once in the constructor, for
 * the file, recent and image lists. inflate is the only way to make one. Fields come back null for
 * ids that the layout lacks.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bin.fileopener.binviewer.stack.R;

/** Binding for the file list layout that the file, recent and image lists share. */
public final class FileListBinding {
    private final View rootView;
    public final View backButton;
    public final TextView titleText;
    public final EditText searchInput;
    /**
     * Only the file and recent lists use this icon, and the image list hides it.
     */
    public final ImageView toggleIcon;
    public final TextView emptyView;
    public final RecyclerView fileList;

    private FileListBinding(View rootView) {
        this.rootView = rootView;
        this.backButton = rootView.findViewById(R.id.backButton);
        this.titleText = rootView.findViewById(R.id.titleText);
        this.searchInput = rootView.findViewById(R.id.searchInput);
        this.toggleIcon = rootView.findViewById(R.id.toggleIcon);
        this.emptyView = rootView.findViewById(R.id.emptyView);
        this.fileList = rootView.findViewById(R.id.fileList);
    }

    public View getRoot() {
        return rootView;
    }

    public static FileListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // inflateList passes false, and the fragment returns the root for the fragment manager to
        // attach.
        return new FileListBinding(inflater.inflate(R.layout.file_list, parent, attachToParent));
    }
}
