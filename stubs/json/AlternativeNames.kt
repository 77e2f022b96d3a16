package json

/** Stand-in for the JSON library's annotation of the other names a property is read under. */
@Target(AnnotationTarget.PROPERTY)
annotation class AlternativeNames(vararg val names: String)
