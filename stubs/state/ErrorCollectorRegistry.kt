package state

/** Stand-in for the registry of error collectors, one per data tag. */
class ErrorCollectorRegistry {
    private val collectors = HashMap<String, ErrorCollector>()

    fun getOrCreate(tag: String, parsingErrors: List<Throwable>): ErrorCollector =
        collectors.getOrPut(tag) { ErrorCollector() }.also { it.parsingErrors = parsingErrors }
}
