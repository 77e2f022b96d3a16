/*
 * Gives typed access to the views of a native ad adapter item, including containers, a Google
 * Mobile Ads NativeAdView and MediaView, a rating bar, body, headline and label texts, a
 * call-to-action button with its back image, and an icon. inflate creates the tree from the layout
 * resource, attaches it when requested, then calls bind. bind resolves eleven ids in a fixed
 * sequence, stopping at the first that is missing. It builds the holder only when all eleven are
 * found, and otherwise throws naming the missing one.
 */
package com.telriro.premiumhelper.databinding;

import views.ViewLookup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.telriro.premiumhelper.R;

/**
 * Immutable; each of the eleven public fields is non-null because the constructor is reached only
 * after every lookup succeeds.
 */
public final class ItemPhAdapterNativeBinding {
    private final ConstraintLayout rootView;
    public final ConstraintLayout adContainer;
    public final FrameLayout adView;
    /**
     * The Google Mobile Ads native ad container, looked up here like the other children rather
     * than being the root.
     */
    public final NativeAdView nativeAd;
    public final AppCompatRatingBar nativeAdAppStars;
    public final TextView nativeAdBody;
    public final Button nativeAdCallToAction;
    public final ImageView nativeAdCallToActionBack;
    public final TextView nativeAdHeadline;
    public final ImageView nativeAdIcon;
    public final TextView nativeAdLabel;
    /**
     * The Google Mobile Ads media view; the cast in bind fails with ClassCastException if the view
     * with this id has another type.
     */
    public final MediaView nativeAdMedia;

    private ItemPhAdapterNativeBinding(ConstraintLayout rootView, ConstraintLayout adContainer, FrameLayout adView, NativeAdView nativeAd, AppCompatRatingBar nativeAdAppStars, TextView nativeAdBody, Button nativeAdCallToAction, ImageView nativeAdCallToActionBack, TextView nativeAdHeadline, ImageView nativeAdIcon, TextView nativeAdLabel, MediaView nativeAdMedia) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.adView = adView;
        this.nativeAd = nativeAd;
        this.nativeAdAppStars = nativeAdAppStars;
        this.nativeAdBody = nativeAdBody;
        this.nativeAdCallToAction = nativeAdCallToAction;
        this.nativeAdCallToActionBack = nativeAdCallToActionBack;
        this.nativeAdHeadline = nativeAdHeadline;
        this.nativeAdIcon = nativeAdIcon;
        this.nativeAdLabel = nativeAdLabel;
        this.nativeAdMedia = nativeAdMedia;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root is attached nowhere and gets no parent-based layout
     * parameters.
     */
    public static ItemPhAdapterNativeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemPhAdapterNativeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach; adding to parent happens only when attachToParent
        // is true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.item_ph_adapter_native, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The order of the eleven lookups is the order of the fields. Because id is updated before
     * each search, the exception always names the first view that was not found.
     */
    public static ItemPhAdapterNativeBinding bind(View rootView) {
        int id;
        // Example: if only native_ad_icon is missing, eight lookups succeed, the ninth returns
        // null, and the nested ifs fall through to the throw with id equal to R.id.native_ad_icon.
        id = R.id.ad_container;
        ConstraintLayout adContainer = (ConstraintLayout) ViewLookup.findChildViewById(id, rootView);
        if (adContainer != null) {
            id = R.id.ad_view;
            FrameLayout adView = (FrameLayout) ViewLookup.findChildViewById(id, rootView);
            if (adView != null) {
                id = R.id.native_ad;
                NativeAdView nativeAd = (NativeAdView) ViewLookup.findChildViewById(id, rootView);
                if (nativeAd != null) {
                    id = R.id.native_ad_app_stars;
                    AppCompatRatingBar nativeAdAppStars = (AppCompatRatingBar) ViewLookup.findChildViewById(id, rootView);
                    if (nativeAdAppStars != null) {
                        id = R.id.native_ad_body;
                        TextView nativeAdBody = (TextView) ViewLookup.findChildViewById(id, rootView);
                        if (nativeAdBody != null) {
                            id = R.id.native_ad_call_to_action;
                            Button nativeAdCallToAction = (Button) ViewLookup.findChildViewById(id, rootView);
                            if (nativeAdCallToAction != null) {
                                id = R.id.native_ad_call_to_action_back;
                                ImageView nativeAdCallToActionBack = (ImageView) ViewLookup.findChildViewById(id, rootView);
                                if (nativeAdCallToActionBack != null) {
                                    id = R.id.native_ad_headline;
                                    TextView nativeAdHeadline = (TextView) ViewLookup.findChildViewById(id, rootView);
                                    if (nativeAdHeadline != null) {
                                        id = R.id.native_ad_icon;
                                        ImageView nativeAdIcon = (ImageView) ViewLookup.findChildViewById(id, rootView);
                                        if (nativeAdIcon != null) {
                                            // The id is spelled nativeAdLabel, unlike its
                                            // neighbours, so the layout must declare it with
                                            // exactly this spelling.
                                            id = R.id.nativeAdLabel;
                                            TextView nativeAdLabel = (TextView) ViewLookup.findChildViewById(id, rootView);
                                            if (nativeAdLabel != null) {
                                                id = R.id.native_ad_media;
                                                MediaView nativeAdMedia = (MediaView) ViewLookup.findChildViewById(id, rootView);
                                                if (nativeAdMedia != null) {
                                                    // The root is cast to ConstraintLayout only after
                                                    // every child is found, so a wrong root type raises
                                                    // ClassCastException rather than the missing-view
                                                    // error.
                                                    return new ItemPhAdapterNativeBinding((ConstraintLayout) rootView, adContainer, adView, nativeAd, nativeAdAppStars, nativeAdBody, nativeAdCallToAction, nativeAdCallToActionBack, nativeAdHeadline, nativeAdIcon, nativeAdLabel, nativeAdMedia);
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
        }
        // getResourceName turns the last assigned id into a readable resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
