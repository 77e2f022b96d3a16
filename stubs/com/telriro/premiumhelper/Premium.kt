// Stand-in for the premium helper's billing front (an ad and billing service, not rebuilt here):
// nothing is ever purchased unless a test's own call sets a purchase.
package com.telriro.premiumhelper

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.VisibleForTesting
import com.telriro.premiumhelper.ui.relaunch.RelaunchPremiumActivity

object Premium {
    private var activePurchase = false

    @JvmStatic
    fun hasActivePurchase(): Boolean = activePurchase

    /** Opens the premium offering screen, telling it where it was asked from. */
    @JvmStatic
    fun showPremiumOffering(activity: Activity, source: String) {
        activity.startActivity(Intent(activity, RelaunchPremiumActivity::class.java).putExtra(EXTRA_SOURCE, source))
    }

    /** Set before the app leaves for another app (a share), so that coming back shows no ad. */
    private var skipNextAppStart = false

    @JvmStatic
    fun ignoreNextAppStart() {
        skipNextAppStart = true
    }

    @VisibleForTesting
    fun setPurchaseForTest(active: Boolean) {
        activePurchase = active
    }

    const val EXTRA_SOURCE = "source"

    object Utils {
        /** Offers the app's store link to the apps that can share text. */
        fun shareMyApp(context: Context) {
            val link = "https://play.google.com/store/apps/details?id=${context.packageName}"
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
            context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
