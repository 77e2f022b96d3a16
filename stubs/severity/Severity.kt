// Stand-in for a logger's severities.
package severity

enum class Severity { VERBOSE, DEBUG, INFO, WARNING, ERROR }
