// Stand-ins for the view-binding runtime: a scope that releases what was bound in it when it
// closes, the handle bound in it, and the factory and provider roles.
package binding

import java.io.Closeable
import tasks.TaskCallback

class BindingScope : Closeable {
    private val callbacks = ArrayList<TaskCallback>()

    fun register(callback: TaskCallback) {
        callbacks.add(callback)
    }

    override fun close() {
        callbacks.forEach { it.run() }
        callbacks.clear()
    }
}

class BindingHandle(val scope: BindingScope) : Closeable {
    var released = false
        private set

    override fun close() {
        released = true
    }
}

interface BindingFactory {
    fun create(scope: BindingScope): Any
}

interface BindingProvider {
    fun b(): Any
}

typealias BindingContext = divview.BindingContext
