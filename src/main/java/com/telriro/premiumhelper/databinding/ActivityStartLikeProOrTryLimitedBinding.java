/*
 * Gives typed access to the views of the start-like-pro-or-try-limited layout: a nested header
 * binding, four text views used as info, purchase, price and terms, a progress bar and a
 * try-limited text view. inflate builds the view tree from the layout resource, attaches it to a
 * parent if asked, then passes the root to bind. bind resolves each child by id in a fixed order.
 * It builds the holder only when all of them are found, and otherwise throws with the name of the
 * first missing id.
 */
package com.telriro.premiumhelper.databinding;

import views.ViewLookup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telriro.premiumhelper.R;

/**
 * All fields are final and set once by the private constructor, so instances come only from
 * inflate or bind.
 */
public final class ActivityStartLikeProOrTryLimitedBinding {
    /**
     * Private and reached through getRoot; it is the very view handed to bind, cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    /**
     * A nested binding built by PhHeaderBinding.bind on the header's root view, not a plain
     * widget.
     */
    public final PhHeaderBinding headerLayout;
    public final TextView premiumSubscriptionInfo;
    public final TextView startLikeProPremiumPurchaseButton;
    public final TextView startLikeProPriceText;
    public final ProgressBar startLikeProProgress;
    public final TextView startLikeProTermsText;
    public final TextView startLikeProTryLimitedButton;

    private ActivityStartLikeProOrTryLimitedBinding(ConstraintLayout rootView, PhHeaderBinding headerLayout, TextView premiumSubscriptionInfo, TextView startLikeProPremiumPurchaseButton, TextView startLikeProPriceText, ProgressBar startLikeProProgress, TextView startLikeProTermsText, TextView startLikeProTryLimitedButton) {
        this.rootView = rootView;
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
     * Inflates with no parent, so the root gets no parent-derived layout parameters and is
     * attached nowhere.
     */
    public static ActivityStartLikeProOrTryLimitedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityStartLikeProOrTryLimitedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so attaching happens explicitly below. Passing
        // parent still lets it derive layout parameters. When attachToParent is true, parent must
        // be non-null or addView fails.
        View root = inflater.inflate(R.layout.activity_start_like_pro_or_try_limited, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so the fields point at views already inside parent when
        // attachToParent is true.
        return bind(root);
    }

    /**
     * Each step stores its id before searching, so a null result falls through to the throw with
     * id naming that view. For example, if start_like_pro_price_text is absent, the header and the
     * two text views before it resolve, the price lookup yields null, and the message carries the
     * price text's resource name.
     */
    public static ActivityStartLikeProOrTryLimitedBinding bind(View rootView) {
        int id;
        View view;
        id = R.id.header_layout;
        view = ViewLookup.findChildViewById(id, rootView);
        if (view != null) {
            // The header is found as a bare View and then wrapped, because its own binding does
            // the lookups for its children.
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
                                    // rootView is cast only after every child is found, so a root
                                    // of the wrong type shows up as ClassCastException rather than
                                    // as the missing-view error.
                                    return new ActivityStartLikeProOrTryLimitedBinding((ConstraintLayout) rootView, headerLayout, premiumSubscriptionInfo, startLikeProPremiumPurchaseButton, startLikeProPriceText, startLikeProProgress, startLikeProTermsText, startLikeProTryLimitedButton);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the integer id into
        // its readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
