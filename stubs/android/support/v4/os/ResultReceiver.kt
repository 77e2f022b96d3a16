package android.support.v4.os

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import lorrirex.ParcelableTypeCreator
import resultreceiver.ResultReceiverInterface
import resultreceiver.ResultReceiverStub

/**
 * Stand-in for androidx.core's parcelable result receiver, whose receiver field the creator sets
 * by its minified name c. Results sent go to c; written to a parcel it passes a binder to itself.
 */
open class ResultReceiver : Parcelable {
    @JvmField
    var c: ResultReceiverInterface? = null

    fun send(resultCode: Int, resultData: Bundle?) {
        val receiver = c
        if (receiver != null) receiver.send(resultCode, resultData) else onReceiveResult(resultCode, resultData)
    }

    protected open fun onReceiveResult(resultCode: Int, resultData: Bundle?) {}

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        synchronized(this) {
            if (c == null) c = ResultReceiverStub { code, data -> onReceiveResult(code, data) }
            parcel.writeStrongBinder(c!!.asBinder())
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = ParcelableTypeCreator(17)
    }
}
