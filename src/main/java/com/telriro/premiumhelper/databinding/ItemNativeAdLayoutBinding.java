/*
 * Gives typed access to the views of a native ad item layout, including the notification text,
 * body, call-to-action button, icon, containers, shimmer, primary and secondary texts and a rating
 * bar. Unlike the other bindings, inflate always inflates into a supplied parent and binds the
 * parent itself. bind resolves ten ids in a fixed order. It builds the holder only when every one
 * is found, otherwise it throws naming the first missing id.
 */
package com.telriro.premiumhelper.databinding;

import views.ViewLookup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telriro.premiumhelper.R;

public final class ItemNativeAdLayoutBinding {
    /**
     * Typed as plain View because it is whatever bind received, such as the parent passed to
     * inflate, with no cast to a layout-specific type.
     */
    private final View rootView;
    public final TextView adNotificationView;
    public final TextView body;
    public final AppCompatButton cta;
    public final ImageView icon;
    public final ConstraintLayout mainAdContainer;
    public final FrameLayout mediaView;
    /**
     * A shimmer container from the Facebook shimmer library, looked up like any other child.
     */
    public final ShimmerFrameLayout nativeAdShimmer;
    public final TextView primary;
    public final RatingBar ratingBar;
    public final TextView secondary;

    private ItemNativeAdLayoutBinding(View rootView, TextView adNotificationView, TextView body, AppCompatButton cta, ImageView icon, ConstraintLayout mainAdContainer, FrameLayout mediaView, ShimmerFrameLayout nativeAdShimmer, TextView primary, RatingBar ratingBar, TextView secondary) {
        this.rootView = rootView;
        this.adNotificationView = adNotificationView;
        this.body = body;
        this.cta = cta;
        this.icon = icon;
        this.mainAdContainer = mainAdContainer;
        this.mediaView = mediaView;
        this.nativeAdShimmer = nativeAdShimmer;
        this.primary = primary;
        this.ratingBar = ratingBar;
        this.secondary = secondary;
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * There is no attach flag: the two-argument LayoutInflater.inflate attaches the inflated
     * content to a non-null root, so parent is mandatory.
     */
    public static ItemNativeAdLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Inflated straight into the parent, which then serves as the root
        inflater.inflate(R.layout.item_native_ad_layout, parent);
        // bind searches from parent, so ids are resolved among all of parent's descendants,
        // including the views just added.
        return bind(parent);
    }

    /**
     * Ten lookups run in field order; for example, if the layout lacks rating_bar, the first eight
     * succeed, the ninth returns null, and the message names rating_bar.
     */
    public static ItemNativeAdLayoutBinding bind(View rootView) {
        int id;
        id = R.id.ad_notification_view;
        TextView adNotificationView = (TextView) ViewLookup.findChildViewById(id, rootView);
        if (adNotificationView != null) {
            id = R.id.body;
            TextView body = (TextView) ViewLookup.findChildViewById(id, rootView);
            if (body != null) {
                id = R.id.cta;
                AppCompatButton cta = (AppCompatButton) ViewLookup.findChildViewById(id, rootView);
                if (cta != null) {
                    id = R.id.icon;
                    ImageView icon = (ImageView) ViewLookup.findChildViewById(id, rootView);
                    if (icon != null) {
                        id = R.id.main_ad_container;
                        ConstraintLayout mainAdContainer = (ConstraintLayout) ViewLookup.findChildViewById(id, rootView);
                        if (mainAdContainer != null) {
                            id = R.id.media_view;
                            FrameLayout mediaView = (FrameLayout) ViewLookup.findChildViewById(id, rootView);
                            if (mediaView != null) {
                                id = R.id.native_ad_shimmer;
                                ShimmerFrameLayout nativeAdShimmer = (ShimmerFrameLayout) ViewLookup.findChildViewById(id, rootView);
                                if (nativeAdShimmer != null) {
                                    id = R.id.primary;
                                    TextView primary = (TextView) ViewLookup.findChildViewById(id, rootView);
                                    if (primary != null) {
                                        id = R.id.rating_bar;
                                        RatingBar ratingBar = (RatingBar) ViewLookup.findChildViewById(id, rootView);
                                        if (ratingBar != null) {
                                            id = R.id.secondary;
                                            TextView secondary = (TextView) ViewLookup.findChildViewById(id, rootView);
                                            if (secondary != null) {
                                                // rootView is passed through uncast, so any View
                                                // whose subtree holds all ten ids is accepted.
                                                return new ItemNativeAdLayoutBinding(rootView, adNotificationView, body, cta, icon, mainAdContainer, mediaView, nativeAdShimmer, primary, ratingBar, secondary);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after the first null lookup; id holds that lookup's id and getResourceName
        // supplies its readable name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
