// Stand-in for the helper's ad SDK (an ad service, not rebuilt here): the error, callback and
// consent types that the helper's code calls, with no ad network behind them.
package com.telriro.ads

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.telriro.premiumhelper.util.InterstitialCappingType

data class PhAdError(val code: Int, val message: String, val domain: String)

data class PhAdErrorNew(val message: String)

data class PhLoadAdError(val message: String)

/** Hears the events of one interstitial request. */
abstract class FullscreenAdRequestCallback(
    val isAdEnabled: Boolean,
    val cappingType: InterstitialCappingType,
    val timeoutMs: Long
) {
    abstract fun onError(error: PhAdErrorNew)
    abstract fun onClosed()
    abstract fun onClick()
    abstract fun onStartShow()
    abstract fun onImpression()
}

/** Hears what a full-screen ad does once it is shown; each event does nothing unless overridden. */
open class PhFullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(error: PhAdError) {}
    open fun onAdClicked() {}
    open fun onAdShowedFullScreenContent() {}
    open fun onAdImpression() {}
}

/** A banner slot; with no ad network here it stays empty. */
class PhShimmerBannerAdView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

/** The consent form service; none is here, so every request ends with an error result. */
class PhConsentManager {
    class ConsentResult(val code: Int, val errorMessage: String?)

    fun showConsentDialog(activity: Activity, onDone: (ConsentResult) -> Unit) {
        onDone(ConsentResult(-1, "No consent service for ${activity.javaClass.simpleName}"))
    }
}
