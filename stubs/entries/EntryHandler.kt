package entries

/** Stand-in for the handler that entries are passed to one by one. */
fun interface EntryHandler {
    fun handle(entry: Entry)
}
