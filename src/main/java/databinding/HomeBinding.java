/*
 * Holds the home layout's root view together with its premium item and six numbered tool items,
 * each found once by id in the constructor. inflate is the only way to make one. A field is null
 * when the layout lacks its id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bin.fileopener.binviewer.stack.R;

/** Binding for the home layout: the premium item and the six tool items. */
public final class HomeBinding {
    private final View rootView;
    public final TextView premium;
    public final TextView item1;
    public final TextView item2;
    public final TextView item3;
    public final TextView item4;
    public final TextView item5;
    public final TextView item6;

    private HomeBinding(View rootView) {
        this.rootView = rootView;
        this.premium = rootView.findViewById(R.id.premium);
        this.item1 = rootView.findViewById(R.id.item1);
        this.item2 = rootView.findViewById(R.id.item2);
        this.item3 = rootView.findViewById(R.id.item3);
        this.item4 = rootView.findViewById(R.id.item4);
        this.item5 = rootView.findViewById(R.id.item5);
        this.item6 = rootView.findViewById(R.id.item6);
    }

    public View getRoot() {
        return rootView;
    }

    public static HomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, when given, supplies the root's layout params, and attachToParent decides
        // whether the root is added to it.
        return new HomeBinding(inflater.inflate(R.layout.home, parent, attachToParent));
    }
}
