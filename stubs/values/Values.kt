// Stand-ins for the div kit's typed values: colour, date-time, URL, and a stored value.
package values

data class ColorValue(val value: Int) {
    override fun toString() = String.format("#%08X", value)
}

data class DateTimeValue(val timestampMillis: Long)

data class UrlValue(val value: String)

data class StoredValue(val name: String, val value: Any?)
