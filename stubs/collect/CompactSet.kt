// Stand-in for a compact read-only set of the dependency-injection runtime.
package collect

class CompactSet(private val items: List<Any?>) : AbstractSet<Any?>() {
    override val size get() = items.size
    override fun iterator() = items.iterator()

    companion object {
        @JvmField
        val EMPTY = CompactSet(emptyList())
    }
}
