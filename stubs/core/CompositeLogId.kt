package core

/** Stand-in for a logged action's id: the tag of the data it belongs to and the action's own id. */
data class CompositeLogId(val dataTag: String, val actionLogId: String)
