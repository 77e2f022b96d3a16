/*
 * Suspends for 1500 ms, then returns true, setting a minimum splash duration.
 */
package com.telriro.premiumhelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class MinSplashTimeout : suspend CoroutineScope.() -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        delay(1500)
        return true
    }

}
