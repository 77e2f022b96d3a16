package reflection

/** Stand-in for a reference to a class, the key of the serializer cache. */
data class ClassReference(val jClass: Class<*>)
