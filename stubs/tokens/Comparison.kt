// Stand-ins for the expression tokenizer's comparison operators.
package tokens

sealed class ComparisonOperator
object Less : ComparisonOperator()
object LessOrEqual : ComparisonOperator()
object Greater : ComparisonOperator()
object GreaterOrEqual : ComparisonOperator()
