/*
 * Waits the given number of milliseconds, shows the happy moment, then after one more second
 * clears the coordinator's happy-moment-showing flag.
 */
package com.telriro.premiumhelper

import androidx.appcompat.app.AppCompatActivity

import kotlinx.coroutines.delay

suspend fun PremiumHelper.showHappyMomentAfterDelay(
    delay: Int,
    activity: AppCompatActivity,
    theme: Int,
    callback: () -> Unit
) {
    delay(delay.toLong())
    happyMoment.show(activity, theme, callback)
    delay(1000L)
    autoInterstitialsCoordinator.isHappyMomentShowing = false
}
