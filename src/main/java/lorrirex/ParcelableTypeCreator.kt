/*
 * Rebuilds many parcelable types from a Parcel through one Parcelable.Creator whose kind picks the
 * type. Kinds 0 to 21 are mapped explicitly, and any other value, negatives included, is read as a
 * navigation back stack entry state. createFromParcel and newArray switch on the same kind, so
 * each kind must name the same type in both. Most kinds delegate to the type's own Parcel
 * constructor or creator. The rest read fields inline, and those reads must follow the exact order
 * and presence flags the writer used, because Parcel values carry no names.
 */
package lorrirex

import workrequests.WorkRequestBase
import android.content.Intent
import android.content.IntentSender
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.os.ResultReceiver
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.navigation.NavBackStackEntryState
import androidx.versionedparcelable.ParcelImpl
import androidx.work.ExistingWorkPolicy
import androidx.work.multiprocess.parcelable.ParcelableConstraints
import androidx.work.multiprocess.parcelable.ParcelableData
import androidx.work.multiprocess.parcelable.ParcelableForegroundRequestInfo
import androidx.work.multiprocess.parcelable.ParcelableRemoteWorkRequest
import androidx.work.multiprocess.parcelable.ParcelableResult
import androidx.work.multiprocess.parcelable.ParcelableRuntimeExtras
import androidx.work.multiprocess.parcelable.ParcelableUpdateRequest
import androidx.work.multiprocess.parcelable.ParcelableWorkContinuationImpl
import androidx.work.multiprocess.parcelable.ParcelableWorkInfo
import androidx.work.multiprocess.parcelable.ParcelableWorkInfos
import androidx.work.multiprocess.parcelable.ParcelableWorkQuery
import androidx.work.multiprocess.parcelable.ParcelableWorkRequest
import androidx.work.multiprocess.parcelable.ParcelableWorkRequests
import androidx.work.multiprocess.parcelable.ParcelableWorkerParameters
import resultreceiver.ResultReceiverInterface
import resultreceiver.ResultReceiverProxy
import resultreceiver.ResultReceiverStub
import workcontinuation.WorkContinuationInfo
import com.facebook.ads.internal.util.parcelable.WrappedParcelable
import com.google.android.material.badge.BadgeState.State
import com.google.android.material.internal.ParcelableSparseBooleanArray
import com.google.android.material.internal.ParcelableSparseIntArray
import java.util.ArrayList
import java.util.Locale

class ParcelableTypeCreator(val kind: Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(parcel: Parcel): Any? {
        return when (kind) {
            0 -> WrappedParcelable(parcel)
            // Kind 1 defers to the versioned parcelable's own creator rather than a constructor.
            1 -> ParcelImpl.CREATOR.createFromParcel(parcel)
            2 -> ParcelableConstraints(parcel)
            3 -> ParcelableData(parcel)
            4 -> ParcelableForegroundRequestInfo(parcel)
            5 -> ParcelableRemoteWorkRequest(parcel)
            6 -> ParcelableResult(parcel)
            7 -> ParcelableRuntimeExtras(parcel)
            8 -> ParcelableUpdateRequest(parcel)
            9 -> {
                val parcelableWorkContinuationImpl = ParcelableWorkContinuationImpl()
                // A 1 flag means a string follows; any other flag value leaves it null and reads
                // nothing more for it.
                val readString = if (parcel.readInt() == 1) parcel.readString() else null

                val policy: ExistingWorkPolicy = ParcelableWorkContinuationImpl.d[parcel.readInt()]
                val readInt = parcel.readInt()
                // This int is the request count. Each request must be present, since a null
                // parcelable fails at !! with NullPointerException.
                val arrayList = ArrayList<WorkRequestBase>(readInt)

                // One class loader, taken from the continuation class, serves both the request
                // reads and the nested continuation reads.
                val classLoader = ParcelableWorkContinuationImpl::class.java.classLoader

                for (index in 0 until readInt) {
                    val workRequest = parcel.readParcelable<ParcelableWorkRequest>(classLoader)
                    arrayList.add(workRequest!!.c as WorkRequestBase)
                }
                var arrayList2: ArrayList<WorkContinuationInfo>? = null
                // The second list exists only when this flag is 1; otherwise it stays null.
                // Example: string flag 1 with name, the policy int, count 2 with two requests,
                // then flag 0 gives name, two requests and a null second list.
                if (parcel.readInt() == 1) {
                    val readInt2 = parcel.readInt()
                    arrayList2 = ArrayList(readInt2)

                    for (index in 0 until readInt2) {
                        val parcelableWorkContinuationImpl2 = parcel.readParcelable<ParcelableWorkContinuationImpl>(classLoader)
                        arrayList2.add(parcelableWorkContinuationImpl2!!.c)
                    }
                }
                parcelableWorkContinuationImpl.c = WorkContinuationInfo(readString, policy, arrayList, arrayList2)
                return parcelableWorkContinuationImpl
            }
            10 -> ParcelableWorkInfo(parcel)
            11 -> ParcelableWorkInfos(parcel)
            12 -> ParcelableWorkQuery(parcel)
            13 -> ParcelableWorkRequest(parcel)
            14 -> ParcelableWorkRequests(parcel)
            15 -> ParcelableWorkerParameters(parcel)
            16 -> {
                // Each default assigned here is overwritten by a later read, so the result depends
                // only on the parcel contents. Reads must keep the writer's order, including D
                // before B and C. Each serializable is cast to Int?, Boolean? or Locale?, and a
                // value of another type throws ClassCastException.
                val state = State()
                state.k = 255
                state.m = -2
                state.n = -2
                state.o = -2
                state.u = true
                state.c = parcel.readInt()
                state.d = parcel.readSerializable() as Int?
                state.e = parcel.readSerializable() as Int?
                state.f = parcel.readSerializable() as Int?
                state.g = parcel.readSerializable() as Int?
                state.h = parcel.readSerializable() as Int?
                state.i = parcel.readSerializable() as Int?
                state.j = parcel.readSerializable() as Int?
                state.k = parcel.readInt()
                state.l = parcel.readString()
                state.m = parcel.readInt()
                state.n = parcel.readInt()
                state.o = parcel.readInt()
                state.q = parcel.readString()
                state.r = parcel.readString()
                state.s = parcel.readInt()
                state.t = parcel.readSerializable() as Int?
                state.v = parcel.readSerializable() as Int?
                state.w = parcel.readSerializable() as Int?
                state.x = parcel.readSerializable() as Int?
                state.y = parcel.readSerializable() as Int?
                state.z = parcel.readSerializable() as Int?
                state.A = parcel.readSerializable() as Int?
                state.D = parcel.readSerializable() as Int?
                state.B = parcel.readSerializable() as Int?
                state.C = parcel.readSerializable() as Int?
                state.u = parcel.readSerializable() as Boolean?
                state.p = parcel.readSerializable() as Locale?
                state.E = parcel.readSerializable() as Boolean?
                return state
            }
            17 -> {
                val receiver = ResultReceiver()
                // A null binder leaves the interface null. When the binder lives in this process,
                // queryLocalInterface returns the matching local object, which is used directly.
                // Otherwise calls go through a proxy holding the remote binder.
                val readStrongBinder: IBinder? = parcel.readStrongBinder()
                val transactionCode = ResultReceiverStub.transactionCode
                var obj: ResultReceiverInterface? = null
                if (readStrongBinder != null) {
                    val queryLocalInterface: IInterface? = readStrongBinder.queryLocalInterface(ResultReceiverInterface.DESCRIPTOR)
                    if (queryLocalInterface != null && queryLocalInterface is ResultReceiverInterface) {
                        obj = queryLocalInterface
                    } else {
                        val proxy = ResultReceiverProxy()
                        obj = proxy
                        proxy.remote = readStrongBinder
                    }
                }
                receiver.c = obj
                return receiver
            }
            18 -> {
                val readInt3 = parcel.readInt()
                // The size comes first, then all keys, then all values. readIntArray and
                // readBooleanArray throw when the stored length differs from the array's length.
                // Example: size 2, keys 3 and 7, values true and false give 3→true and 7→false. A
                // repeated key keeps its last value.
                val parcelableSparseBooleanArray: SparseBooleanArray = ParcelableSparseBooleanArray(readInt3)
                val iArr = IntArray(readInt3)
                val zArr = BooleanArray(readInt3)
                parcel.readIntArray(iArr)
                parcel.readBooleanArray(zArr)
                for (index in 0 until readInt3) {
                    parcelableSparseBooleanArray.put(iArr[index], zArr[index])
                }
                return parcelableSparseBooleanArray
            }
            19 -> {
                val readInt4 = parcel.readInt()
                // Same layout as kind 18 but with int values, so size 1, key 4 and value 9 give a
                // map of 4 to 9.
                val parcelableSparseIntArray: SparseIntArray = ParcelableSparseIntArray(readInt4)
                val iArr2 = IntArray(readInt4)
                val iArr3 = IntArray(readInt4)
                parcel.readIntArray(iArr2)
                parcel.readIntArray(iArr3)
                for (index in 0 until readInt4) {
                    parcelableSparseIntArray.put(iArr2[index], iArr3[index])
                }
                return parcelableSparseIntArray
            }
            20 -> {
                val readInt5 = parcel.readInt()
                var intent: Intent? = null
                // The result code is read first. A nonzero marker then means an Intent follows,
                // and zero gives a result with no Intent.
                if (parcel.readInt() != 0) {
                    intent = Intent.CREATOR.createFromParcel(parcel)
                }
                return ActivityResult(readInt5, intent)
            }
            21 -> {
                // The IntentSender must be present or this fails with NullPointerException. The
                // Intent may be null, and the two ints are the flags mask and the flags values.
                val intentSender = parcel.readParcelable<Parcelable>(IntentSender::class.java.classLoader) as IntentSender?
                val intentSender2 = intentSender!!
                val intent2 = parcel.readParcelable<Intent>(Intent::class.java.classLoader)
                val readInt6 = parcel.readInt()
                val readInt7 = parcel.readInt()
                // setFlags takes the values before the mask, so the second int read is passed
                // first.
                return IntentSenderRequest.Builder(intentSender2).setFillInIntent(intent2).setFlags(readInt7, readInt6).build()
            }
            else -> NavBackStackEntryState(parcel)
        }
    }

    /**
     * Returns an all-null array of length i whose element type matches what createFromParcel
     * builds for the same kind. For example, 16 gives State and 17 gives ResultReceiver, and any
     * other kind gives the back stack entry state type.
     */
    override fun newArray(i: Int): Array<out Any?> {
        return when (kind) {
            0 -> arrayOfNulls<WrappedParcelable>(i)
            1 -> arrayOfNulls<ParcelImpl>(i)
            2 -> arrayOfNulls<ParcelableConstraints>(i)
            3 -> arrayOfNulls<ParcelableData>(i)
            4 -> arrayOfNulls<ParcelableForegroundRequestInfo>(i)
            5 -> arrayOfNulls<ParcelableRemoteWorkRequest>(i)
            6 -> arrayOfNulls<ParcelableResult>(i)
            7 -> arrayOfNulls<ParcelableRuntimeExtras>(i)
            8 -> arrayOfNulls<ParcelableUpdateRequest>(i)
            9 -> arrayOfNulls<ParcelableWorkContinuationImpl>(i)
            10 -> arrayOfNulls<ParcelableWorkInfo>(i)
            11 -> arrayOfNulls<ParcelableWorkInfos>(i)
            12 -> arrayOfNulls<ParcelableWorkQuery>(i)
            13 -> arrayOfNulls<ParcelableWorkRequest>(i)
            14 -> arrayOfNulls<ParcelableWorkRequests>(i)
            15 -> arrayOfNulls<ParcelableWorkerParameters>(i)
            16 -> arrayOfNulls<State>(i)
            17 -> arrayOfNulls<ResultReceiver>(i)
            18 -> arrayOfNulls<ParcelableSparseBooleanArray>(i)
            19 -> arrayOfNulls<ParcelableSparseIntArray>(i)
            20 -> arrayOfNulls<ActivityResult>(i)
            21 -> arrayOfNulls<IntentSenderRequest>(i)
            else -> arrayOfNulls<NavBackStackEntryState>(i)
        }
    }
}
