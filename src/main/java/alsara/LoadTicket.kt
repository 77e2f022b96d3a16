package alsara

import java.util.concurrent.Future

/** The loads started for one div tree; cancel stops those not yet done. */
class LoadTicket {
    val loads = ArrayList<Future<*>>()

    fun cancel() {
        loads.forEach { it.cancel(true) }
    }
}
