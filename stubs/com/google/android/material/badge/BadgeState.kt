package com.google.android.material.badge

import android.os.Parcel
import android.os.Parcelable
import lorrirex.ParcelableTypeCreator
import java.util.Locale

/** Stand-in for Material's badge state, whose saved State the creator reads by minified field names. */
class BadgeState {
    /** The badge's saved settings; writeToParcel writes them in the order the creator reads. */
    class State : Parcelable {
        @JvmField var c = 0
        @JvmField var d: Int? = null
        @JvmField var e: Int? = null
        @JvmField var f: Int? = null
        @JvmField var g: Int? = null
        @JvmField var h: Int? = null
        @JvmField var i: Int? = null
        @JvmField var j: Int? = null
        @JvmField var k = 255
        @JvmField var l: String? = null
        @JvmField var m = -2
        @JvmField var n = -2
        @JvmField var o = -2
        @JvmField var p: Locale? = null
        @JvmField var q: String? = null
        @JvmField var r: String? = null
        @JvmField var s = 0
        @JvmField var t: Int? = null
        @JvmField var u: Boolean? = true
        @JvmField var v: Int? = null
        @JvmField var w: Int? = null
        @JvmField var x: Int? = null
        @JvmField var y: Int? = null
        @JvmField var z: Int? = null
        @JvmField var A: Int? = null
        @JvmField var B: Int? = null
        @JvmField var C: Int? = null
        @JvmField var D: Int? = null
        @JvmField var E: Boolean? = null

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(c)
            listOf<java.io.Serializable?>(d, e, f, g, h, i, j).forEach { parcel.writeSerializable(it) }
            parcel.writeInt(k)
            parcel.writeString(l)
            parcel.writeInt(m)
            parcel.writeInt(n)
            parcel.writeInt(o)
            parcel.writeString(q)
            parcel.writeString(r)
            parcel.writeInt(s)
            listOf<java.io.Serializable?>(t, v, w, x, y, z, A, D, B, C, u, p, E).forEach { parcel.writeSerializable(it) }
        }

        /**
         * Typed as a creator of Object here. Material's State declares a Creator of State that
         * rebuilds it through a Parcel constructor, which this stub lacks.
         */
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Any> = ParcelableTypeCreator(16)
        }
    }
}
