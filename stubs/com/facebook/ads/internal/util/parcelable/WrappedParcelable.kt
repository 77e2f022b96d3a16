package com.facebook.ads.internal.util.parcelable

import android.os.Parcel
import android.os.Parcelable
import lorrirex.ParcelableTypeCreator

/** Stand-in for the ad network's wrapped parcelable: marshalled bytes passed on unread. */
class WrappedParcelable(val bytes: ByteArray?) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.createByteArray())

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeByteArray(bytes)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = ParcelableTypeCreator(0)
    }
}
