/*
 * Stand-ins for WorkManager's multi-process parcelables (work-multiprocess), which carry work
 * between processes; the creator reads two of them through minified fields (c, d). Each writes in
 * writeToParcel what its Parcel constructor reads, and its CREATOR is the project's
 * ParcelableTypeCreator of its kind.
 */
package androidx.work.multiprocess.parcelable

import android.app.Notification
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.WorkInfo
import lorrirex.ParcelableTypeCreator
import workcontinuation.WorkContinuationInfo
import workrequests.WorkRequestBase
import java.util.UUID

abstract class WorkParcelable : Parcelable {
    override fun describeContents(): Int = 0
}

private fun Parcel.writeFlag(value: Boolean) = writeInt(if (value) 1 else 0)
private fun Parcel.readFlag(): Boolean = readInt() == 1
private fun Parcel.writeData(data: Data) = writeByteArray(Data.toByteArrayInternal(data))
private fun Parcel.readData(): Data = Data.fromByteArray(createByteArray()!!)
private fun Parcel.readStrings(): List<String> = createStringArrayList()!!

class ParcelableConstraints(val constraints: Constraints) : WorkParcelable() {
    constructor(parcel: Parcel) : this(
        Constraints.Builder()
            .setRequiredNetworkType(NetworkType.values()[parcel.readInt()])
            .setRequiresCharging(parcel.readFlag())
            .setRequiresBatteryNotLow(parcel.readFlag())
            .setRequiresStorageNotLow(parcel.readFlag())
            .build()
    )

    /**
     * This writes only the network type, as its ordinal, and the charging, battery-not-low and
     * storage-not-low flags. WorkManager's version also carries the device-idle and
     * content-trigger settings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(constraints.requiredNetworkType.ordinal)
        parcel.writeFlag(constraints.requiresCharging())
        parcel.writeFlag(constraints.requiresBatteryNotLow())
        parcel.writeFlag(constraints.requiresStorageNotLow())
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Any> = ParcelableTypeCreator(2)
    }
}

class ParcelableData(val data: Data) : WorkParcelable() {
    constructor(parcel: Parcel) : this(parcel.readData())

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeData(data)

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Any> = ParcelableTypeCreator(3)
    }
}

class ParcelableForegroundRequestInfo(val id: String, val info: ForegroundInfo) : WorkParcelable() {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        ForegroundInfo(parcel.readInt(), parcel.readParcelable<Notification>(Notification::class.java.classLoader)!!, parcel.readInt())
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(info.notificationId)
        parcel.writeParcelable(info.notification, flags)
        parcel.writeInt(info.foregroundServiceType)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Any> = ParcelableTypeCreator(4)
    }
}

class ParcelableRemoteWorkRequest(val workerClassName: String, val parameters: ParcelableWorkerParameters) : WorkParcelable() {
    constructor(parcel: Parcel) : this(parcel.readString()!!, ParcelableWorkerParameters(parcel))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(workerClassName)
        parameters.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Any> = ParcelableTypeCreator(5)
    }
}

/** The result's type is 1 for success, 2 for failure and 3 for retry; output data follows. */
class ParcelableResult(val result: ListenableWorker.Result) : WorkParcelable() {
    constructor(parcel: Parcel) : this(
        when (parcel.readInt()) {
            1 -> ListenableWorker.Result.success(parcel.readData())
            2 -> ListenableWorker.Result.failure(parcel.readData())
            else -> ListenableWorker.Result.retry().also { parcel.readData() }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(
            when (result) {
                is ListenableWorker.Result.Success -> 1
                is ListenableWorker.Result.Failure -> 2
                else -> 3
            }
        )
        parcel.writeData(result.outputData)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Any> = ParcelableTypeCreator(6)
    }
}

class ParcelableRuntimeExtras(val triggeredContentUris: List<Uri>, val triggeredContentAuthorities: List<String>) : WorkParcelable() {
    constructor(parcel: Parcel) : this(parcel.createTypedArrayList(Uri.CREATOR)!!, parcel.readStrings())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(triggeredContentUris)
        parcel.writeStringList(triggeredContentAuthorities)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Any> = ParcelableTypeCreator(7)
    }
}

class ParcelableUpdateRequest(val id: String, val data: Data) : WorkParcelable() {
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readData())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeData(data)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Any> = ParcelableTypeCreator(8)
    }
}

/** c is the continuation carried; d the work policies by ordinal, as the parcel names them. */
class ParcelableWorkContinuationImpl() : WorkParcelable() {
    /**
     * This stub can only write a continuation, since it has no Parcel constructor. WorkManager's
     * version also reads one back from a parcel.
     */
    lateinit var c: WorkContinuationInfo

    constructor(info: WorkContinuationInfo) : this() {
        c = info
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFlag(c.name != null)
        c.name?.let { parcel.writeString(it) }
        parcel.writeInt(c.policy.ordinal)
        parcel.writeInt(c.work.size)
        c.work.forEach { parcel.writeParcelable(ParcelableWorkRequest(it), flags) }
        val parents = c.parents
        parcel.writeFlag(parents != null)
        if (parents != null) {
            parcel.writeInt(parents.size)
            parents.forEach { parcel.writeParcelable(ParcelableWorkContinuationImpl(it), flags) }
        }
    }

    companion object {
        @JvmField val d: Array<ExistingWorkPolicy> = ExistingWorkPolicy.values()
        @JvmField val CREATOR: Parcelable.Creator<Any> = ParcelableTypeCreator(9)
    }
}

class ParcelableWorkInfo(val info: WorkInfo) : WorkParcelable() {
    constructor(parcel: Parcel) : this(
        WorkInfo(
            UUID.fromString(parcel.readString()), WorkInfo.State.values()[parcel.readInt()],
            parcel.readData(), parcel.readStrings(), parcel.readData(), parcel.readInt()
        )
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(info.id.toString())
        parcel.writeInt(info.state.ordinal)
        parcel.writeData(info.outputData)
        parcel.writeStringList(info.tags.toList())
        parcel.writeData(info.progress)
        parcel.writeInt(info.runAttemptCount)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Any> = ParcelableTypeCreator(10)
    }
}

class ParcelableWorkInfos(val infos: List<WorkInfo>) : WorkParcelable() {
    constructor(parcel: Parcel) : this(List(parcel.readInt()) { ParcelableWorkInfo(parcel).info })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(infos.size)
        infos.forEach { ParcelableWorkInfo(it).writeToParcel(parcel, flags) }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Any> = ParcelableTypeCreator(11)
    }
}

class ParcelableWorkQuery(val ids: List<String>, val uniqueWorkNames: List<String>, val tags: List<String>, val states: List<WorkInfo.State>) : WorkParcelable() {
    constructor(parcel: Parcel) : this(
        parcel.readStrings(), parcel.readStrings(), parcel.readStrings(),
        parcel.createIntArray()!!.map { WorkInfo.State.values()[it] }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(ids)
        parcel.writeStringList(uniqueWorkNames)
        parcel.writeStringList(tags)
        parcel.writeIntArray(states.map { it.ordinal }.toIntArray())
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Any> = ParcelableTypeCreator(12)
    }
}

/** c is the request carried. */
class ParcelableWorkRequest(@JvmField val c: WorkRequestBase) : WorkParcelable() {
    constructor(parcel: Parcel) : this(
        WorkRequestBase(UUID.fromString(parcel.readString()), parcel.readString()!!, parcel.readStrings().toSet())
    )

    /**
     * This writes only the id, the worker class name and the tags. WorkManager's version parcels
     * the request's whole work spec, such as its input, constraints and delays.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(c.id.toString())
        parcel.writeString(c.workerClassName)
        parcel.writeStringList(c.tags.toList())
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Any> = ParcelableTypeCreator(13)
    }
}

class ParcelableWorkRequests(val requests: List<WorkRequestBase>) : WorkParcelable() {
    constructor(parcel: Parcel) : this(List(parcel.readInt()) { ParcelableWorkRequest(parcel).c })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(requests.size)
        requests.forEach { ParcelableWorkRequest(it).writeToParcel(parcel, flags) }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Any> = ParcelableTypeCreator(14)
    }
}

class ParcelableWorkerParameters(val id: UUID, val data: Data, val tags: List<String>, val runAttemptCount: Int) : WorkParcelable() {
    constructor(parcel: Parcel) : this(UUID.fromString(parcel.readString()), parcel.readData(), parcel.readStrings(), parcel.readInt())

    /**
     * This omits the runtime extras, which WorkManager's version parcels along with the other
     * worker parameters.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id.toString())
        parcel.writeData(data)
        parcel.writeStringList(tags)
        parcel.writeInt(runAttemptCount)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Any> = ParcelableTypeCreator(15)
    }
}
