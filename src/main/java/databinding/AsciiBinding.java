/*
 * Holds the converter layout's root view and looks up its eight child views once, in the
 * constructor, so callers use fields instead of findViewById. inflate is the only way to make one:
 * it inflates the ascii layout into the given parent and attaches it only when asked. A field is
 * null when the layout lacks its id, since findViewById returns null then.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.fileopener.binviewer.stack.R;

/** Binding for the converter screen. */
public final class AsciiBinding {
    private final View rootView;
    public final Spinner fromType;
    public final Spinner toType;
    public final AppCompatTextView nameText;
    public final AppCompatEditText inputEdit;
    /**
     * Typed as View, so any clickable view with this id fits.
     */
    public final View convertButton;
    public final AppCompatTextView statusText;
    public final AppCompatTextView detailText;
    /**
     * AsciiFragment gives this list its layout manager and adapter.
     */
    public final RecyclerView historyList;

    private AsciiBinding(View rootView) {
        this.rootView = rootView;
        this.fromType = rootView.findViewById(R.id.fromType);
        this.toType = rootView.findViewById(R.id.toType);
        this.nameText = rootView.findViewById(R.id.nameText);
        this.inputEdit = rootView.findViewById(R.id.inputEdit);
        this.convertButton = rootView.findViewById(R.id.convertButton);
        this.statusText = rootView.findViewById(R.id.statusText);
        this.detailText = rootView.findViewById(R.id.detailText);
        this.historyList = rootView.findViewById(R.id.historyList);
    }

    public View getRoot() {
        return rootView;
    }

    public static AsciiBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // AsciiFragment passes false, which leaves attaching the root to the fragment manager.
        return new AsciiBinding(inflater.inflate(R.layout.ascii, parent, attachToParent));
    }
}
