/*
 * Launches a fire-and-forget coroutine on GlobalScope that fetches active purchases; invoke
 * returns without waiting for it.
 */
package com.telriro.premiumhelper

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ProcessStartAction(private val helper: PremiumHelper) : () -> Unit{
    override fun invoke() {
        GlobalScope.launch {
            helper.billing.getActivePurchases()
        }
    }

}
