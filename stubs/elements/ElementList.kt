package elements

/** Stand-in for a parsed list of elements, some of them marked. */
class ElementList(private val items: List<Any?>) {
    fun elements(): List<Any?> = items
}
