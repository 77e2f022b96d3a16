package fragments

import nav.StackEntry

/** Stand-in for the fragment navigator: it keeps the back-stack entries whose transition runs. */
class StackNavigator {
    val transitionsInProgress = LinkedHashSet<StackEntry>()

    fun markTransitionComplete(entry: StackEntry) {
        transitionsInProgress.remove(entry)
    }
}
