/*
 * Classifies the current activity: ad screens, screens allowed to host a relaunch, and the intro
 * or main screen matched against the configured classes.
 */
package com.telriro.premiumhelper

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.ProxyBillingActivity
import com.applovin.adview.AppLovinFullscreenActivity
import com.facebook.ads.AudienceNetworkActivity
import com.google.android.gms.ads.AdActivity
import com.telriro.premiumhelper.ui.relaunch.RelaunchPremiumActivity

fun Activity.isAdActivity(): Boolean {
    return (this is AdActivity
            || this is AppLovinFullscreenActivity
            || this is AudienceNetworkActivity)
}

/**
 * @return true if current Activity is allowed for displaying re-launch activity, false otherwise
 */
fun Activity.isAllowedForRelaunch(): Boolean {
    // Excludes billing proxies, relaunch screens, ad screens and AppCompat screens that are
    // currently showing the rate dialog.
    return this !is ProxyBillingActivity &&
            this !is RelaunchPremiumActivity &&
            !isAdActivity() &&
            (this !is AppCompatActivity || !PremiumHelper.instance.rateHelper.isShowing(this))
}

internal fun Activity.isIntroActivity(): Boolean {
    // Uses exact class equality, so a subclass of the configured intro class does not match.
    return javaClass == PremiumHelper.instance.configuration.appConfig.introActivityClass
}

fun Activity.isMainActivity(): Boolean {
    return javaClass == PremiumHelper.instance.configuration.appConfig.mainActivityClass
}
