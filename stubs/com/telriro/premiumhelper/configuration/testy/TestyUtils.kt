// Stand-in for the premium helper's testing-config tool (part of an ad and billing service, not
// rebuilt here): it may be used only in a debug build.
package com.telriro.premiumhelper.configuration.testy

import android.app.Activity
import com.telriro.premiumhelper.PremiumHelper

object TestyUtils {
    @Suppress("UNUSED_PARAMETER", "RedundantSuspendModifier")
    suspend fun checkIfTestyCouldBeUsed(activity: Activity): Boolean = PremiumHelper.getInstance().isDebugMode
}
