/*
 * When async ad manager initialization is disabled in the configuration, logs this and suspends
 * until the ad manager finishes initializing; otherwise it returns at once.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.configuration.Configuration

import timber.log.Timber

suspend fun PremiumHelper.waitForAdManagerIfSync() {
    val asyncInitEnabled =
        configuration.get(Configuration.AD_MANAGER_ASYNC_INITIALIZATION)
    if (!asyncInitEnabled) {
        Timber.tag("STARTUP_LOGS")
            .d("AdManager async init disabled. Waiting for initialization to complete")
        adManager.waitForInitComplete()
    }
}
