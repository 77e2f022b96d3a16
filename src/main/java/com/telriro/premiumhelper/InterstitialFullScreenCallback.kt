/*
 * Runs one optional callback when an interstitial is either dismissed or fails to show, so callers
 * continue the same way in both cases.
 */
package com.telriro.premiumhelper

import com.telriro.ads.PhAdError
import com.telriro.ads.PhFullScreenContentCallback

class InterstitialFullScreenCallback(
    private val callback: (() -> Unit)?
) : PhFullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        callback?.invoke()
    }

    override fun onAdFailedToShowFullScreenContent(error: PhAdError) {
        callback?.invoke()
    }
}
