// Stand-in for the layout engine's closed range of float values (a slider's range).
package ranges

class FloatRange(val start: Float, val endInclusive: Float) {
    fun contains(value: Float): Boolean = value >= start && value <= endInclusive
}
