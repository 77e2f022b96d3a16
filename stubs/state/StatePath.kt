package state

/** Stand-in for the path of a div state within the div tree. */
data class StatePath(val path: String)
