package parsing

/**
 * Stand-in for a parser's state over a token list: index picks the current token, and moveTo
 * commits the source position parsed so far.
 */
class ParsingState(private val tokens: List<Token>) {
    var index = 0
    var position = 0
        private set

    val token: Token
        get() = tokens[index]

    fun moveTo(position: Int) {
        this.position = position
    }
}
