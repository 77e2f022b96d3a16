// Stand-in for an HTTP client's body converter: it turns a response body into a value of its type.
package converter

import java.lang.reflect.Type

interface BodyConverter {
    val javaType: Type
    fun convert(value: Any?): Any?
}
