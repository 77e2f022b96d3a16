// Stand-ins for shared helpers: a file's MIME type from its extension, and the radial-gradient
// radius type (the one in app.util).
package common

import android.webkit.MimeTypeMap

typealias RadiusSpec = app.util.Radius

object Helpers {
    @JvmStatic
    fun mimeTypeOf(fileName: String): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substringAfterLast('.', "").lowercase()) ?: "*/*"
}
