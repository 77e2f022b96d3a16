package expressions

import observers.ObserverList

/**
 * Stand-in for the div expression resolver's caches: the expressions that use each variable, the
 * evaluated results, and the observers of each expression.
 */
class ExpressionResolver {
    val variableExpressions = HashMap<String, MutableSet<String>>()
    val cache = HashMap<String, Any?>()
    val expressionObservers = HashMap<String, ObserverList>()
}
