package divmodel

import resolution.ExpressionResolver

/** Stand-in for a div property that holds a boolean condition, evaluated against a resolver. */
class BooleanConditionHolder(@JvmField val condition: Condition) {
    fun interface Condition {
        fun evaluate(resolver: ExpressionResolver): Any?
    }
}
