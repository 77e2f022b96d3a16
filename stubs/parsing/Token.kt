package parsing

/** Stand-in for a parser's token: its text and where it starts in the source. */
data class Token(val text: String, val position: Int)
