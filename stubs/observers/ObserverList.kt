package observers

/** Stand-in for an observer list that may change while it is iterated. */
class ObserverList {
    val observers = ArrayList<Any?>()

    fun addObserver(observer: Any?) {
        if (observer !in observers) observers.add(observer)
    }

    fun removeObserver(observer: Any?) {
        observers.remove(observer)
    }
}
