// Stand-ins for the app store's in-app update service (not rebuilt): the service bound to the
// app's context (i), its listener registry (d_2), and the manager made of both.
package com.google.android.play.core.appupdate

import android.content.Context

class i(val context: Context)

class d_2 {
    val listeners = HashSet<Any>()
}

class AppUpdateManager(val service: i, val registry: d_2, val context: Context)
