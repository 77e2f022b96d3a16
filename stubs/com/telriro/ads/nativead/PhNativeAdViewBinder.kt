// Stand-in for the ad SDK's native ad view description (an ad service, not rebuilt here): the
// layout and the ids of the views that a native ad fills.
package com.telriro.ads.nativead

import android.app.Activity
import android.view.View
import com.telriro.ads.PhLoadAdError

interface PhNativeAdLoadListener {
    fun onAdLoaded(adView: View)
    fun onAdFailedToLoad(error: PhLoadAdError)
}

class PhNativeAdViewBinder private constructor(val activity: Activity, val mainViewResourceId: Int, val viewIds: Map<String, Int>) {
    class Builder(private val activity: Activity) {
        private var mainViewResourceId = 0
        private val viewIds = mutableMapOf<String, Int>()

        fun setMainViewResourceId(id: Int) = apply { mainViewResourceId = id }
        fun setAdContainerViewId(id: Int) = apply { viewIds["container"] = id }
        fun setTitleTextViewId(id: Int) = apply { viewIds["title"] = id }
        fun setAdvertiserTextViewId(id: Int) = apply { viewIds["advertiser"] = id }
        fun setBodyTextViewId(id: Int) = apply { viewIds["body"] = id }
        fun setRatingBarViewId(id: Int) = apply { viewIds["rating"] = id }
        fun setIconImageViewId(id: Int) = apply { viewIds["icon"] = id }
        fun setMediaContentViewGroupId(id: Int) = apply { viewIds["media"] = id }
        fun setShimmerViewId(id: Int) = apply { viewIds["shimmer"] = id }
        fun setCallToActionButtonId(id: Int) = apply { viewIds["cta"] = id }
        fun build() = PhNativeAdViewBinder(activity, mainViewResourceId, viewIds.toMap())
    }
}
