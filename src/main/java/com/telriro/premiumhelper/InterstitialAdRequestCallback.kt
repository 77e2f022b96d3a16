/*
 * Translates full-screen ad request events into calls on an optional PhFullScreenContentCallback,
 * one matching method per event; when the callback is null, every event is dropped.
 */
package com.telriro.premiumhelper

import com.telriro.ads.FullscreenAdRequestCallback
import com.telriro.ads.PhAdError
import com.telriro.ads.PhAdErrorNew
import com.telriro.ads.PhFullScreenContentCallback
import com.telriro.premiumhelper.util.InterstitialCappingType

class InterstitialAdRequestCallback(
    isAdEnabled: Boolean,
    cappingType: InterstitialCappingType,
    private val callback: PhFullScreenContentCallback?,
    timeoutMs: Long
) : FullscreenAdRequestCallback(isAdEnabled, cappingType, timeoutMs) {
    override fun onError(error: PhAdErrorNew) {
        // Only the message is carried over, with the error code fixed at -1 and the domain at
        // "undefined".
        callback?.onAdFailedToShowFullScreenContent(PhAdError(-1, error.message, "undefined"))
    }

    override fun onClosed() {
        callback?.onAdDismissedFullScreenContent()
    }

    override fun onClick() {
        callback?.onAdClicked()
    }

    override fun onStartShow() {
        callback?.onAdShowedFullScreenContent()
    }

    override fun onImpression() {
        callback?.onAdImpression()
    }

}
