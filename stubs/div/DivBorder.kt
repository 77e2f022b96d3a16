// Stand-in for the div kit's border model.
package div

import expression.ValueExpression

class DivBorder(
    val hasShadow: ValueExpression,
    val shadow: Any? = null,
    val cornerRadius: ValueExpression? = null,
    val stroke: Any? = null,
)
