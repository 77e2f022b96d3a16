// Stand-ins for the animation library's cache-directory provider and a named value cache.
package cache

import android.content.Context

class CacheDirProvider(val appContext: Context)

class ValueCache {
    private val values = HashMap<String, Any?>()
    fun get(name: String): Any? = values[name]
    fun put(name: String, value: Any?) {
        values[name] = value
    }
}
