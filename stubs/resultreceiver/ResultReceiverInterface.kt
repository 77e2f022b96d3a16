package resultreceiver

import android.os.Bundle
import android.os.IInterface

/** Stand-in for the result receiver's binder interface: one call that sends a result. */
interface ResultReceiverInterface : IInterface {
    fun send(resultCode: Int, resultData: Bundle?)

    companion object {
        const val DESCRIPTOR = "resultreceiver.ResultReceiverInterface"
    }
}
