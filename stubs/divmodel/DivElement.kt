package divmodel

/** Stand-in for a div of the div tree: the source it loads, if any, and its child divs. */
class DivElement(val source: String? = null, val items: List<DivElement> = emptyList())
