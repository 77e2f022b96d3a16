// Stand-ins for the div kit's expressions: a resolver holding named variables that tells its
// observers of changes, and an expression that is a constant or reads one variable.
package expression

import subscription.Subscription

class ValueResolver {
    private val values = HashMap<String, Any?>()
    private val observers = HashMap<String, MutableList<(Any?) -> Unit>>()

    fun get(name: String): Any? = values[name]

    fun set(name: String, value: Any?) {
        values[name] = value
        observers[name]?.toList()?.forEach { it(value) }
    }

    fun observe(name: String, observer: (Any?) -> Unit): Subscription {
        val list = observers.getOrPut(name) { ArrayList() }
        list.add(observer)
        return Subscription { list.remove(observer) }
    }
}

typealias ExpressionResolver = ValueResolver

open class ValueExpression(private val constant: Any?, private val variable: String? = null) {
    val isConstant get() = variable == null

    open fun evaluate(resolver: ValueResolver): Any? = if (variable == null) constant else resolver.get(variable)

    /** A constant never changes, so observing it subscribes nothing. */
    fun observe(resolver: ValueResolver, callback: (Any?) -> Unit): Subscription =
        if (variable == null) Subscription.EMPTY else resolver.observe(variable) { callback(evaluate(resolver)) }

    companion object {
        fun variable(name: String) = ValueExpression(null, name)
    }
}

/** An expression giving a list of colours. */
class ColorsExpression(constant: List<Int>?, variable: String? = null) : ValueExpression(constant, variable) {
    @Suppress("UNCHECKED_CAST")
    override fun evaluate(resolver: ValueResolver): List<Int> = super.evaluate(resolver) as List<Int>
}
