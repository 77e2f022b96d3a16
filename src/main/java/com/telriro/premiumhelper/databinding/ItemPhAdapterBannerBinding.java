/*
 * Binds a layout with a LinearLayout root that must contain one PhShimmerBannerAdView found by id.
 * inflate builds the tree, optionally attaches it to a parent, then calls bind.
 */
package com.telriro.premiumhelper.databinding;

import views.ViewLookup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telriro.ads.PhShimmerBannerAdView;
import com.telriro.premiumhelper.R;

public final class ItemPhAdapterBannerBinding {
    private final LinearLayout rootView;
    /**
     * A banner view from the ads package, resolved by the id R.id.banner inside the root.
     */
    public final PhShimmerBannerAdView banner;

    private ItemPhAdapterBannerBinding(LinearLayout rootView, PhShimmerBannerAdView banner) {
        this.rootView = rootView;
        this.banner = banner;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemPhAdapterBannerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemPhAdapterBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attachment is left to the explicit addView below; with attachToParent true, parent must
        // not be null.
        View root = inflater.inflate(R.layout.item_ph_adapter_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A single lookup: a null result throws with the banner id's name, and a success casts the
     * root to LinearLayout, which throws ClassCastException for any other root type.
     */
    public static ItemPhAdapterBannerBinding bind(View rootView) {
        int id;
        id = R.id.banner;
        PhShimmerBannerAdView banner = (PhShimmerBannerAdView) ViewLookup.findChildViewById(id, rootView);
        if (banner != null) {
            return new ItemPhAdapterBannerBinding((LinearLayout) rootView, banner);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
