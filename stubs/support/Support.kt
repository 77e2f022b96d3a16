// Stand-ins for a support library's shared helpers (the WebView boundary cast, done by WebKit's
// own reflection helper, and the child-view lookup of view binding), a holder of an instance
// with its kind, and a reader of named entries.
package support

import android.view.View
import java.io.EOFException
import java.lang.reflect.InvocationHandler
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil
import tasks.TaskCallback
import views.ViewLookup

abstract class Common {
    companion object {
        @JvmStatic
        fun <T> castToSuppLibClass(type: Class<T>, handler: InvocationHandler?): T? =
            BoundaryInterfaceReflectionUtil.castToSuppLibClass(type, handler)

        /** Looks for the id among the root's direct children and below them. */
        @JvmStatic
        fun findChildViewById(id: Int, root: View): View? = ViewLookup.findChildViewById(id, root)
    }
}

class Holder(instance: Any?, kind: Int) : TaskCallback(instance, kind) {
    val instance get() = target
}

typealias Entry = tasks.Entry

class EntryReader(private val entries: Map<String, Entry>) {
    @Throws(EOFException::class)
    fun readEntry(name: String): Entry = entries[name] ?: throw EOFException("No entry $name")
}
