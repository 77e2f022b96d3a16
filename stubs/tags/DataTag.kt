package tags

/** Stand-in for the tag that names a piece of div data. */
data class DataTag(val id: String)
