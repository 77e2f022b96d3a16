package json

/** Stand-in for the JSON library's codec, with the settings that name lookup reads. */
class JsonCodec(@JvmField val configuration: Configuration = Configuration()) {
    class Configuration(
        val ignoreEnumCase: Boolean = false,
        val namingStrategy: ((String) -> String)? = null
    )
}
