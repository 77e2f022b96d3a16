// Stand-in for an ad SDK's thread factory: named daemon threads.
package tasks

import java.util.concurrent.ThreadFactory

class NamedThreadFactory(private val name: String) : ThreadFactory {
    override fun newThread(runnable: Runnable) = Thread(runnable, name).apply { isDaemon = true }
}
