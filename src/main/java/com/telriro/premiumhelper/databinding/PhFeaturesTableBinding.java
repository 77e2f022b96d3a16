package com.telriro.premiumhelper.databinding;

import android.view.View;

/** The features table of a premium screen: it holds the table's view. */
public final class PhFeaturesTableBinding {
    private final View rootView;

    private PhFeaturesTableBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static PhFeaturesTableBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new PhFeaturesTableBinding(rootView);
    }
}
