/*
 * Suspends until the helper's isInitialized flag emits true, then returns true; if the flag is
 * already true it returns at once.
 */
package com.telriro.premiumhelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class InitActionsWaiter(private val helper: PremiumHelper) : suspend CoroutineScope.() -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        if (helper.isInitialized.value.not()) {
            helper.isInitialized.first { it }
        }

        return true
    }

}
