// Stand-ins for the app store's in-app update service (not rebuilt): the service bound to the
// app's context, its listener registry, and the manager made of both.
package com.google.android.play.core.appupdate

import android.content.Context

class AppUpdateService(val context: Context)

class AppUpdateListenerRegistry {
    val listeners = HashSet<Any>()
}

class AppUpdateManager(val service: AppUpdateService, val registry: AppUpdateListenerRegistry, val context: Context)
