// Stand-in for the premium helper's startup performance tracker (its events go to an analytics
// service, not rebuilt here): it times the toto config step and sends the time to the log.
package com.telriro.premiumhelper.performance

import android.os.SystemClock
import timber.log.Timber

class StartupPerformanceTracker private constructor() : BaseTracker() {
    private var totoStart = 0L

    fun onTotoInitializationStart() {
        totoStart = SystemClock.elapsedRealtime()
    }

    fun onTotoInitializationEnd() = sendEvent {
        Timber.tag("STARTUP_LOGS").d("Toto initialization took ${SystemClock.elapsedRealtime() - totoStart} ms")
    }

    companion object {
        private val instance = StartupPerformanceTracker()

        @JvmStatic
        fun getInstance() = instance
    }
}
