/*
 * Gives typed access to the views of the start-like-pro layout that has a close control: two Space
 * spacers, three nested bindings for the close button, features table and header, plus the same
 * text views and progress bar as the try-limited screen. inflate creates the tree from the layout
 * resource, attaches it on request, then calls bind. bind walks the ids in a fixed order and
 * builds the holder only when each lookup succeeds. The first id that fails is reported in a
 * NullPointerException.
 */
package com.telriro.premiumhelper.databinding;

import views.ViewLookup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telriro.premiumhelper.R;

/**
 * Immutable holder; the private constructor is reached only from bind, so every public field is
 * non-null in any instance.
 */
public final class ActivityStartLikeProXToCloseBinding {
    private final ConstraintLayout rootView;
    /**
     * The spacers are required by bind even though they only take up room, so removing either from
     * the layout makes bind throw.
     */
    public final Space betweenHeaderAndFeatures;
    public final Space betweenXAndHeader;
    /**
     * Its root is the close image view itself, as CloseXButtonBinding.bind casts the found view to
     * ImageView.
     */
    public final CloseXButtonBinding closeButton;
    /**
     * Nested binding created from the features_layout view; it performs its own child lookups
     * inside that subtree.
     */
    public final PhFeaturesTableBinding featuresLayout;
    public final PhHeaderBinding headerLayout;
    public final TextView premiumSubscriptionInfo;
    public final TextView startLikeProPremiumPurchaseButton;
    public final TextView startLikeProPriceText;
    public final ProgressBar startLikeProProgress;
    public final TextView startLikeProTermsText;
    public final TextView startLikeProTryLimitedButton;

    private ActivityStartLikeProXToCloseBinding(ConstraintLayout rootView, Space betweenHeaderAndFeatures, Space betweenXAndHeader, CloseXButtonBinding closeButton, PhFeaturesTableBinding featuresLayout, PhHeaderBinding headerLayout, TextView premiumSubscriptionInfo, TextView startLikeProPremiumPurchaseButton, TextView startLikeProPriceText, ProgressBar startLikeProProgress, TextView startLikeProTermsText, TextView startLikeProTryLimitedButton) {
        this.rootView = rootView;
        this.betweenHeaderAndFeatures = betweenHeaderAndFeatures;
        this.betweenXAndHeader = betweenXAndHeader;
        this.closeButton = closeButton;
        this.featuresLayout = featuresLayout;
        this.headerLayout = headerLayout;
        this.premiumSubscriptionInfo = premiumSubscriptionInfo;
        this.startLikeProPremiumPurchaseButton = startLikeProPremiumPurchaseButton;
        this.startLikeProPriceText = startLikeProPriceText;
        this.startLikeProProgress = startLikeProProgress;
        this.startLikeProTermsText = startLikeProTermsText;
        this.startLikeProTryLimitedButton = startLikeProTryLimitedButton;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent, so nothing is attached and no parent-based layout parameters are applied.
     */
    public static ActivityStartLikeProXToCloseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityStartLikeProXToCloseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, so attachment is explicit and optional. With
        // attachToParent true, a null parent makes addView throw.
        View root = inflater.inflate(R.layout.activity_start_like_pro_x_to_close, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order decides which id is reported when several are missing: the spacers first,
     * then the close, features and header roots, then the plain widgets. Only the first failure in
     * this order is named.
     */
    public static ActivityStartLikeProXToCloseBinding bind(View rootView) {
        int id;
        View view;
        // Example: if only start_like_pro_terms_text is missing, nine lookups succeed, the terms
        // lookup returns null, and id still holds R.id.start_like_pro_terms_text when the throw
        // runs.
        id = R.id.between_header_and_features;
        Space betweenHeaderAndFeatures = (Space) ViewLookup.findChildViewById(id, rootView);
        if (betweenHeaderAndFeatures != null) {
            id = R.id.between_x_and_header;
            Space betweenXAndHeader = (Space) ViewLookup.findChildViewById(id, rootView);
            if (betweenXAndHeader != null) {
                id = R.id.close_button;
                // view is reused for each nested root; it is only needed long enough to hand it to
                // the nested bind.
                view = ViewLookup.findChildViewById(id, rootView);
                if (view != null) {
                    // A close_button that is not an ImageView fails the cast inside
                    // CloseXButtonBinding.bind with ClassCastException, before any later lookup
                    // runs.
                    CloseXButtonBinding closeButton = CloseXButtonBinding.bind(view);
                    id = R.id.features_layout;
                    view = ViewLookup.findChildViewById(id, rootView);
                    if (view != null) {
                        // A failure inside PhFeaturesTableBinding.bind propagates from here, not
                        // from this method's own throw.
                        PhFeaturesTableBinding featuresLayout = PhFeaturesTableBinding.bind(view);
                        id = R.id.header_layout;
                        view = ViewLookup.findChildViewById(id, rootView);
                        if (view != null) {
                            PhHeaderBinding headerLayout = PhHeaderBinding.bind(view);
                            id = R.id.premium_subscription_info;
                            TextView premiumSubscriptionInfo = (TextView) ViewLookup.findChildViewById(id, rootView);
                            if (premiumSubscriptionInfo != null) {
                                id = R.id.start_like_pro_premium_purchase_button;
                                TextView startLikeProPremiumPurchaseButton = (TextView) ViewLookup.findChildViewById(id, rootView);
                                if (startLikeProPremiumPurchaseButton != null) {
                                    id = R.id.start_like_pro_price_text;
                                    TextView startLikeProPriceText = (TextView) ViewLookup.findChildViewById(id, rootView);
                                    if (startLikeProPriceText != null) {
                                        id = R.id.start_like_pro_progress;
                                        ProgressBar startLikeProProgress = (ProgressBar) ViewLookup.findChildViewById(id, rootView);
                                        if (startLikeProProgress != null) {
                                            id = R.id.start_like_pro_terms_text;
                                            TextView startLikeProTermsText = (TextView) ViewLookup.findChildViewById(id, rootView);
                                            if (startLikeProTermsText != null) {
                                                id = R.id.start_like_pro_try_limited_button;
                                                TextView startLikeProTryLimitedButton = (TextView) ViewLookup.findChildViewById(id, rootView);
                                                if (startLikeProTryLimitedButton != null) {
                                                    // The root cast to ConstraintLayout happens only
                                                    // here, after all children are resolved.
                                                    return new ActivityStartLikeProXToCloseBinding((ConstraintLayout) rootView, betweenHeaderAndFeatures, betweenXAndHeader, closeButton, featuresLayout, headerLayout, premiumSubscriptionInfo, startLikeProPremiumPurchaseButton, startLikeProPriceText, startLikeProProgress, startLikeProTermsText, startLikeProTryLimitedButton);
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
        // getResourceName converts the id of the failed lookup into its readable name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
