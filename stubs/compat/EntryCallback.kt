package compat

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import fragments.StackNavigator
import nav.StackEntry

/**
 * Stand-in for the fragment navigator's view-lifecycle observer of one back-stack entry (kind 3):
 * once the entry's view is resumed or destroyed, the entry's transition is complete.
 */
class EntryCallback(val kind: Int, val navigator: StackNavigator, val entry: StackEntry) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME || event == Lifecycle.Event.ON_DESTROY) {
            navigator.markTransitionComplete(entry)
        }
    }
}
