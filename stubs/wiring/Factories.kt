// Stand-ins for the dependency-injection factories of the in-app update wiring: kind 7 gives the
// update service, kind 17 the manager made of the service, the listener registry and the context,
// and the single-argument factory hands on what its provider gives.
package wiring

import com.bin.fileopener.binviewer.stack.ui.main_viewer.basic.ContextHolder
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateListenerRegistry
import com.google.android.play.core.appupdate.AppUpdateService
import provider.Provider
import support.Holder

class TwoArgFactory(private val kind: Int, private val holder: Holder, private val provider: Provider) : Provider {
    override fun get(): Any = provider.get() as AppUpdateService
}

class ThreeArgFactory(private val service: Provider, private val registry: Provider, private val holder: Holder, private val kind: Int) : Provider {
    override fun get(): Any = AppUpdateManager(service.get() as AppUpdateService, registry.get() as AppUpdateListenerRegistry, (holder.instance as ContextHolder).context)
}

class SingleArgFactory(private val provider: Provider) : Provider {
    override fun get(): Any = provider.get()
}
