package async

import kotlinx.coroutines.Dispatchers
import scheduler.TaskDispatcher

/** The dispatcher for background work. */
object DispatcherRegistry {
    @JvmField
    val defaultDispatcher = TaskDispatcher(Dispatchers.Default)
}
