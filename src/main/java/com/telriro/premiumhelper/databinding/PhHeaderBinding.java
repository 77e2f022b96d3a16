package com.telriro.premiumhelper.databinding;

import android.view.View;

/** The header of a premium screen: it holds the header's view. */
public final class PhHeaderBinding {
    private final View rootView;

    private PhHeaderBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static PhHeaderBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new PhHeaderBinding(rootView);
    }
}
