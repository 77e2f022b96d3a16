/*
 * Waits for both the minimum splash delay and the init actions, returning their results in that
 * order; if either fails, awaitAll rethrows that failure.
 */
package com.telriro.premiumhelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll

internal class InitWaitAwaiter(private val minSplashTimeout: Deferred<Boolean>, private val initActions: Deferred<Boolean>):suspend CoroutineScope.() -> List<Boolean>{
    override suspend fun invoke(scope: CoroutineScope): List<Boolean> {
        return awaitAll(minSplashTimeout, initActions)

    }

}
