/*
 * A direct send and a send transaction both reach onResult at once, on the calling thread.
 */
package resultreceiver

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel

/** Stand-in for the result receiver's local binder: sent results reach onResult in this process. */
class ResultReceiverStub(private val onResult: (Int, Bundle?) -> Unit) : Binder(), ResultReceiverInterface {
    init {
        attachInterface(this, ResultReceiverInterface.DESCRIPTOR)
    }

    override fun asBinder(): IBinder = this

    override fun send(resultCode: Int, resultData: Bundle?) = onResult(resultCode, resultData)

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code != transactionCode) return super.onTransact(code, data, reply, flags)
        data.enforceInterface(ResultReceiverInterface.DESCRIPTOR)
        send(data.readInt(), data.readBundle(javaClass.classLoader))
        return true
    }

    companion object {
        const val transactionCode = IBinder.FIRST_CALL_TRANSACTION
    }
}
