// Stand-in for the div kit's logger level.
package logging

import severity.Severity

object Logger {
    @JvmStatic
    var level = Severity.WARNING

    @JvmStatic
    fun isEnabled(severity: Severity) = severity >= level
}
