package errors

/** Stand-in for the error view's state: the counts, the details texts and whether details show. */
data class ErrorViewModel(
    val showDetails: Boolean = false,
    val errorCount: Int = 0,
    val warningCount: Int = 0,
    val errorDetails: String = "",
    val warningDetails: String = ""
) {
    fun getCounterText(): String = when {
        errorCount > 0 && warningCount > 0 -> "$errorCount/$warningCount"
        errorCount > 0 -> "$errorCount"
        warningCount > 0 -> "$warningCount"
        else -> ""
    }
}
