// Stand-in for an ad SDK's (minified) thread factory: named daemon threads.
package com.yandex.mobile.ads.impl

import java.util.concurrent.ThreadFactory

class J1_2(private val name: String) : ThreadFactory {
    override fun newThread(runnable: Runnable) = Thread(runnable, name).apply { isDaemon = true }
}
