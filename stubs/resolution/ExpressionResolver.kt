package resolution

/** Stand-in for the div expression resolver: the value of an expression, by its text. */
fun interface ExpressionResolver {
    fun resolve(expression: String): Any?
}
