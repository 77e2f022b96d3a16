package variables

import java.util.concurrent.ConcurrentLinkedQueue

/** Stand-in for the variable controller's notifier of changed variables, by name. */
class ChangeNotifier {
    val observers = ConcurrentLinkedQueue<(String) -> Any?>()
}
