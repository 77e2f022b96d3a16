/*
 * Sets up the premium helper when the process starts, pointing it at HomeActivity and taking its
 * debug mode from the build.
 */
package com.bin.fileopener.binviewer.stack

import android.app.Application
import android.content.pm.ApplicationInfo
import com.bin.fileopener.binviewer.stack.ui.activity.HomeActivity
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.configuration.Configuration

/** The app's start: initializes the premium helper once for the process. */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // This is true only when the installed build is marked debuggable.
        val debug = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        PremiumHelper.initialize(this, Configuration(Configuration.AppConfig(HomeActivity::class.java, isDebugMode = debug)))
    }
}
