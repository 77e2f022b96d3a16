package variables

import java.util.concurrent.ConcurrentLinkedQueue

/** Stand-in for the variable controller's notifier of newly declared variables, by name. */
class DeclarationNotifier {
    val observers = ConcurrentLinkedQueue<(String) -> Any?>()
}
