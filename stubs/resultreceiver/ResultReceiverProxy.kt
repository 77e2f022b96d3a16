package resultreceiver

import android.os.Bundle
import android.os.IBinder
import android.os.Parcel

/** Stand-in for the result receiver's proxy: sends results through a binder of another process. */
class ResultReceiverProxy : ResultReceiverInterface {
    /**
     * The binder is a settable field that starts null, so asBinder and send throw until it is set,
     * unlike an AIDL-generated proxy, which takes its binder in its constructor.
     */
    @JvmField
    var remote: IBinder? = null

    override fun asBinder(): IBinder = remote!!

    override fun send(resultCode: Int, resultData: Bundle?) {
        val data = Parcel.obtain()
        try {
            data.writeInterfaceToken(ResultReceiverInterface.DESCRIPTOR)
            data.writeInt(resultCode)
            data.writeBundle(resultData)
            remote!!.transact(ResultReceiverStub.transactionCode, data, null, IBinder.FLAG_ONEWAY)
        } finally {
            data.recycle()
        }
    }
}
