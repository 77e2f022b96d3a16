package data

/** Stand-in for a div variable: a name and its current value. */
class Variable(private val name: String, var value: Any?) {
    fun getName(): String = name
}
