// Stand-in for Hilt's entry-point lookup on a component holder; the lookup is Hilt's own.
package entry

import dagger.hilt.EntryPoints

object EntryLookup {
    @JvmStatic
    fun lookup(entryPoint: Class<*>, holder: Any): Any = EntryPoints.get(holder, entryPoint)
}
