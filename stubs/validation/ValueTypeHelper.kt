// Stand-in for the expression values' type helper.
package validation

import android.net.Uri

interface ValueTypeHelper {
    fun isUri(obj: Any): Boolean
    fun getUri(): Uri
}
