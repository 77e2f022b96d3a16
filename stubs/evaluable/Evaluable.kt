// Stand-ins for the div kit's expression evaluator: value types, evaluation errors, functions
// with declared argument types, and an evaluable expression.
package evaluable

enum class ValueType(val typeName: String) {
    INTEGER("Integer"), NUMBER("Number"), BOOLEAN("Boolean"), STRING("String"), DATETIME("DateTime"),
    COLOR("Color"), URL("Url"), DICT("Dict"), ARRAY("Array")
}

open class EvalException(message: String, cause: Throwable?) : RuntimeException(message, cause)

class FunctionArgument(val type: ValueType)

class EvalFunction(val name: String, private val args: List<FunctionArgument>) {
    fun declaredArgs(): List<FunctionArgument> = args
}

/** An expression whose value the evaluator computes from it. */
class EvalExpression(private val body: (evaluator: Any) -> Any?) {
    fun eval(evaluator: Any): Any? = body(evaluator)
}
