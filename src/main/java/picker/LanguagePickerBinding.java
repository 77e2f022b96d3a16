/*
 * Inflates the language picker layout and keeps its root with the back button and language list
 * found in it. The constructor is private, so inflate is the only way to get an instance, and it
 * passes the parent and attach flag straight to the inflater.
 */
package picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bin.fileopener.binviewer.stack.R;

/** Binding for the language picker: its back button and the language list. */
public final class LanguagePickerBinding {
    private final View rootView;
    public final View backButton;
    public final RecyclerView languageList;

    private LanguagePickerBinding(View rootView) {
        this.rootView = rootView;
        this.backButton = rootView.findViewById(R.id.backButton);
        this.languageList = rootView.findViewById(R.id.languageList);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true the inflater returns the parent, so the root and the lookups
     * then work on the parent rather than the picker layout.
     */
    public static LanguagePickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new LanguagePickerBinding(inflater.inflate(R.layout.language_picker, parent, attachToParent));
    }
}
