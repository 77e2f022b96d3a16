// Stand-ins for the div kit's typed variables and their type names.
package variable

import core.Variable
import values.ColorValue

class StringVariable(name: String, override val value: String) : Variable(name)
class IntegerVariable(name: String, override val value: Long) : Variable(name)
class BooleanVariable(name: String, override val value: Boolean) : Variable(name)
class DoubleVariable(name: String, override val value: Double) : Variable(name)
class ColorVariable(name: String, override val value: ColorValue) : Variable(name)
class UrlVariable(name: String, override val value: String) : Variable(name)

enum class VariableType(val value: String) {
    STRING("string"), INTEGER("integer"), BOOLEAN("boolean"), NUMBER("number"), COLOR("color"), URL("url")
}
