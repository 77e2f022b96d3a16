package entries

/** Stand-in for a stored entry: a key and its value. */
data class Entry(val key: String, val value: Any?)
