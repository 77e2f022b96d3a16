package delegation

import parsing.Token

/** Stand-in for a parser step that evaluates from the current token on. */
fun interface Evaluator {
    fun evaluate(token: Token): Any?
}
