package ranges

/** Stand-in for a slider's closed range of float values. */
class FloatRange(val start: Float, val endInclusive: Float) {
    fun contains(value: Float): Boolean = value >= start && value <= endInclusive
}
