package state

import monitor.ErrorObserver

/**
 * Stand-in for the error collector of bound div data: runtime errors are errors, the data's parsing
 * errors are warnings. update() rebuilds both lists; logError also tells the observers.
 */
class ErrorCollector {
    var parsingErrors: List<Throwable> = emptyList()
    val observers = LinkedHashSet<ErrorObserver>()
    var errors: List<Throwable> = emptyList()
        private set
    var warnings: List<Throwable> = emptyList()
        private set
    private val runtimeErrors = ArrayList<Throwable>()

    fun update() {
        errors = runtimeErrors.toList()
        warnings = parsingErrors.toList()
    }

    fun logError(error: Throwable) {
        runtimeErrors.add(error)
        update()
        observers.toList().forEach { it.invoke(errors, warnings) }
    }
}
