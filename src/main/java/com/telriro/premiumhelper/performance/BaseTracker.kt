/*
 * Runs a caller's event-sending lambda only while the SEND_PERFORMANCE_EVENTS configuration flag
 * is on.
 */
package com.telriro.premiumhelper.performance

import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.configuration.Configuration

open class BaseTracker {

    /**
     * Has no backing field, so each sendEvent call reads the current configuration value.
     */
    private val isEnabled: Boolean
        get() = PremiumHelper.getInstance().configuration.get(Configuration.SEND_PERFORMANCE_EVENTS)

    fun sendEvent(doSendEvent: () -> Unit) {
        if (isEnabled) {
            doSendEvent.invoke()
        }
    }
}
