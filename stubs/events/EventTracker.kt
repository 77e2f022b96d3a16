// Stand-in for the div kit's event tracker: it keeps each event with its card's data tag.
package events

open class EventTracker {
    val events = ArrayList<Pair<String, String>>()
    open fun track(dataTag: String, message: String) {
        events.add(dataTag to message)
    }
}
