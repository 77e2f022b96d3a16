// Stand-in for the div kit's radial-gradient centre (fixed or relative, see gradient/) and the
// Hilt entry-point accessor it carries; the lookup is Hilt's own.
package app.util

import android.content.Context
import dagger.hilt.EntryPoints

abstract class Center {
    companion object {
        @JvmStatic
        fun entryPointOf(context: Context, entryPoint: Class<*>): Any =
            EntryPoints.get(context.applicationContext, entryPoint)
    }
}
