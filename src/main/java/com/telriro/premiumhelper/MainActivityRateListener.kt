/*
 * Decides whether the main activity closes once a rate flow ends.
 */
package com.telriro.premiumhelper

import android.app.Activity

import com.telriro.premiumhelper.ui.rate.RateHelper

internal class MainActivityRateListener(
    private val activity: Activity,
    private val helper: PremiumHelper
) : RateHelper.OnRateFlowCompleteListener {
    override fun onRateFlowComplete(reviewUiShown: RateHelper.RateUi, completed: Boolean) {
        // After an in-app review the activity always finishes; otherwise the ad manager's
        // back-press handling decides, and the activity finishes only when that call returns true.
        if (reviewUiShown == RateHelper.RateUi.IN_APP_REVIEW) {
            activity.finish()
        } else if (helper.adManager.onMainActivityBackPressed(activity)) {
            activity.finish()
        }
    }
}
