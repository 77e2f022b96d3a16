package monitor

/** Stand-in for the error monitor's listener: it gets the current errors and warnings. */
fun interface ErrorObserver {
    fun invoke(errors: List<Throwable>, warnings: List<Throwable>)
}
