package elements

/** Stand-in for a marked element of an element list, holding its value. */
class MarkedElement(val value: Any?)
