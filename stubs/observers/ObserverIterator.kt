package observers

/** Stand-in for the observer list's iterator: it walks the observers present when it was made. */
class ObserverIterator(list: ObserverList) : Iterator<Any?> {
    private val snapshot = list.observers.toList().iterator()

    override fun hasNext(): Boolean = snapshot.hasNext()

    override fun next(): Any? = snapshot.next()
}
