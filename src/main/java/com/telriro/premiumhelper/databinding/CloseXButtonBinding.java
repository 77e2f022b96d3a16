/*
 * Binds a layout whose root is a single ImageView, exposing that one view both as the root and as
 * closeButton; bind does no id lookup and needs only a non-null ImageView.
 */
package com.telriro.premiumhelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telriro.premiumhelper.R;

public final class CloseXButtonBinding {
    /**
     * Holds the same instance as closeButton.
     */
    private final ImageView rootView;
    public final ImageView closeButton;

    private CloseXButtonBinding(ImageView rootView, ImageView closeButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
    }

    public ImageView getRoot() {
        return rootView;
    }

    public static CloseXButtonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CloseXButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.close_x_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CloseXButtonBinding bind(View rootView) {
        // The explicit check gives a NullPointerException labelled rootView before the cast. A
        // root that is not an ImageView fails the cast with ClassCastException instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The layout's root is the close button itself
        ImageView closeButton = (ImageView) rootView;
        return new CloseXButtonBinding(closeButton, closeButton);
    }
}
