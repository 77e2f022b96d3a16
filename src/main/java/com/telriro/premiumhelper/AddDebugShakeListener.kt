/*
 * In debug builds whose ad manager supports a debug panel, attaches a ShakeDebugListener to the
 * helper's shake detector; otherwise nothing is registered.
 */
package com.telriro.premiumhelper

suspend fun PremiumHelper.addDebugShakeListener() {
    val debugBuild = isDebugMode

    // Add shake listener for debug menu
    val adsDebugActive = debugBuild && adManager.isDebugPanelSupported
    if (adsDebugActive) {
        val listener = ShakeDebugListener(this)
        shakeDetector.addShakeListener(listener)
    }
}
