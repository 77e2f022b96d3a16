/*
 * Success callback for the toto config load: it marks toto initialization as ended, updates the
 * capping and saves the current time in milliseconds under toto_get_config_timestamp.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.performance.StartupPerformanceTracker

internal class TotoConfigSuccessHandler(
    private val helper: PremiumHelper
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        StartupPerformanceTracker.getInstance().onTotoInitializationEnd()
        helper.totoConfigCapping.update()
        helper.preferences.set("toto_get_config_timestamp", System.currentTimeMillis())
    }
}
