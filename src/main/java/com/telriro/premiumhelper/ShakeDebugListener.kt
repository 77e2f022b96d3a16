/*
 * Shake listener that opens the ad manager's debug screen only when the current ads provider is
 * APPLOVIN; with any other provider, a shake does nothing.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.util.ShakeDetector

internal class ShakeDebugListener(
    private val helper: PremiumHelper
) : ShakeDetector.ShakeDetectorListener {
    override fun onShakeDetected() {
        if (helper.adManager.currentAdsProvider == Configuration.AdsProvider.APPLOVIN) {
            helper.adManager.showDebugScreen()
        }
    }
}
