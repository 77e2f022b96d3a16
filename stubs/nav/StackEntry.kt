package nav

/** Stand-in for a navigation back-stack entry, known by its id. */
data class StackEntry(val id: String)
