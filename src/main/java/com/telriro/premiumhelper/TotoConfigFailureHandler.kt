/*
 * Failure callback for the toto config load: it marks toto initialization as ended for startup
 * tracking and sets the shared Boolean holder to false for the caller.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.performance.StartupPerformanceTracker
import com.telriro.premiumhelper.util.PHResult

import kotlin.jvm.internal.Ref

internal class TotoConfigFailureHandler(
    private val result: Ref.BooleanRef
) : (PHResult.Failure) -> Unit {
    override fun invoke(it: PHResult.Failure) {
        StartupPerformanceTracker.getInstance().onTotoInitializationEnd()
        result.element = false
    }
}
