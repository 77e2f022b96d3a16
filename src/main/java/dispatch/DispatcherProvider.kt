package dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher for work that touches the screen. */
object DispatcherProvider {
    @JvmField
    val dispatcher: CoroutineDispatcher = Dispatchers.Main
}
