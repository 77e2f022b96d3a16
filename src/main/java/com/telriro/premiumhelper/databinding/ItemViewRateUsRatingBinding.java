/*
 * Binds a rating item layout with a ConstraintLayout root that holds a reaction image and a
 * resizer view. inflate builds the tree, attaches it on request and calls bind. bind looks up the
 * two ids in order and throws naming the first one missing.
 */
package com.telriro.premiumhelper.databinding;

import views.ViewLookup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telriro.premiumhelper.R;

public final class ItemViewRateUsRatingBinding {
    private final ConstraintLayout rootView;
    public final ImageView ivReaction;
    /**
     * Kept as a plain View since bind never narrows its type; any view carrying the resizer id is
     * accepted.
     */
    public final View resizer;

    private ItemViewRateUsRatingBinding(ConstraintLayout rootView, ImageView ivReaction, View resizer) {
        this.rootView = rootView;
        this.ivReaction = ivReaction;
        this.resizer = resizer;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the root is left unattached and without parent-derived layout parameters.
     */
    public static ItemViewRateUsRatingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemViewRateUsRatingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attachment is explicit; a true attachToParent with a null parent fails in addView.
        View root = inflater.inflate(R.layout.item_view_rate_us_rating, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Two lookups: ivReaction first, then resizer. For example, if ivReaction is present but
     * resizer is not, the second lookup returns null and the message names resizer.
     */
    public static ItemViewRateUsRatingBinding bind(View rootView) {
        int id;
        View view;
        id = R.id.ivReaction;
        ImageView ivReaction = (ImageView) ViewLookup.findChildViewById(id, rootView);
        if (ivReaction != null) {
            id = R.id.resizer;
            // The result goes into the uncast view variable, so no ClassCastException can arise
            // for this child.
            view = ViewLookup.findChildViewById(id, rootView);
            if (view != null) {
                // The root is cast to ConstraintLayout only after both lookups succeed.
                return new ItemViewRateUsRatingBinding((ConstraintLayout) rootView, ivReaction, view);
            }
        }
        // Reached only when a lookup returned null; id still holds that lookup's id, which
        // getResourceName renders for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
