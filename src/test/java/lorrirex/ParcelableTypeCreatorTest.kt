/*
 * Robolectric tests of ParcelableTypeCreator, whose integer kind chooses which Parcelable type it
 * reads and which array type newArray builds. Each case writes a value with that type's own
 * writeToParcel, or writes raw fields in reading order, rewinds the parcel, reads it back through
 * the creator and compares the result with the original. Kinds 0 to 22 follow the order of the
 * list in the last test, and kind 99 also builds NavBackStackEntryState arrays.
 */
package lorrirex

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.os.ResultReceiver
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.navigation.NavBackStackEntryState
import androidx.versionedparcelable.ParcelImpl
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.multiprocess.parcelable.*
import com.facebook.ads.internal.util.parcelable.WrappedParcelable
import com.google.android.material.badge.BadgeState
import com.google.android.material.internal.ParcelableSparseBooleanArray
import com.google.android.material.internal.ParcelableSparseIntArray
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import resultreceiver.ResultReceiverProxy
import workcontinuation.WorkContinuationInfo
import workrequests.WorkRequestBase
import java.util.Locale
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ParcelableTypeCreatorTest {
    /**
     * The parcel is recycled in finally, so a write or read that throws does not leak it.
     */
    private fun read(kind: Int, write: (Parcel) -> Unit): Any? {
        val parcel = Parcel.obtain()
        try {
            write(parcel)
            parcel.setDataPosition(0)
            return ParcelableTypeCreator(kind).createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    private fun read(kind: Int, value: Parcelable) = read(kind) { value.writeToParcel(it, 0) }

    @Test
    fun workContinuationWithNestedRequestsAndOptionalParents() {
        val first = WorkRequestBase(UUID.randomUUID(), "app.SyncWorker", setOf("sync"))
        val second = WorkRequestBase(UUID.randomUUID(), "app.UploadWorker", emptySet())
        val parent = WorkContinuationInfo("parent", ExistingWorkPolicy.KEEP, listOf(second), emptyList())
        val info = WorkContinuationInfo(null, ExistingWorkPolicy.APPEND, listOf(first, second), listOf(parent))
        // Kind 9 round-trips a continuation with two nested requests and a parent chain. A
        // continuation written with null parents reads back with null rather than an empty list.
        assertEquals(info, (read(9, ParcelableWorkContinuationImpl(info)) as ParcelableWorkContinuationImpl).c)
        assertNull((read(9, ParcelableWorkContinuationImpl(parent.copy(parents = null))) as ParcelableWorkContinuationImpl).c.parents)

        val data = Data.Builder().putString("k", "v").build()
        assertEquals(data, (read(3, ParcelableData(data)) as ParcelableData).data)
        // Kinds 3 and 14 round-trip work Data and a list of requests, keeping the requests' order.
        assertEquals(listOf(first, second), (read(14, ParcelableWorkRequests(listOf(first, second))) as ParcelableWorkRequests).requests)
    }

    @Test
    fun badgeStateFieldsInWriterOrder() {
        val state = BadgeState.State().apply {
            // Every field gets a distinct value, so a field read into the wrong slot shows up in
            // the comparison.
            c = 1; d = 2; j = 3; k = 128; l = "label"; m = 4; q = "q"; r = "r"; s = 5
            t = 6; A = 7; D = 8; B = 9; C = 10; u = false; p = Locale.FRANCE; E = true
        }
        val read = read(16, state) as BadgeState.State
        // Fields left unset here read back as null and -2. The rest must match what was set,
        // listed in the order the writer writes them.
        assertEquals(listOf<Any?>(1, 2, null, 3, 128, "label", 4, -2, "q", "r", 5, 6, 7, 8, 9, 10, false, Locale.FRANCE, true),
            listOf(read.c, read.d, read.e, read.j, read.k, read.l, read.m, read.n, read.q, read.r, read.s, read.t, read.A, read.D, read.B, read.C, read.u, read.p, read.E))
    }

    @Test
    fun resultReceiverLocalOrProxied() {
        var received = -1
        val local = object : ResultReceiver() {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                received = resultCode
            }
        }
        // A receiver created in this process keeps the same member after the round trip, so send
        // on the copy reaches the original onReceiveResult.
        val readLocal = read(17, local) as ResultReceiver
        assertSame(local.c, readLocal.c)
        readLocal.send(7, null)
        assertEquals(7, received)

        val remote = Binder()
        // A bare binder reads as a receiver that wraps that binder in a ResultReceiverProxy, and a
        // null binder leaves that member null.
        val proxy = (read(17) { it.writeStrongBinder(remote) } as ResultReceiver).c as ResultReceiverProxy
        assertSame(remote, proxy.remote)
        assertNull((read(17) { it.writeStrongBinder(null) } as ResultReceiver).c)
    }

    @Test
    fun hostAndLibraryParcelables() {
        val booleans = ParcelableSparseBooleanArray().apply { put(3, true); put(7, false) }
        assertEquals("{3=true, 7=false}", read(18, booleans).toString())
        val ints = ParcelableSparseIntArray().apply { put(1, 10); put(2, 20) }
        assertEquals("{1=10, 2=20}", read(19, ints).toString())
        // A declared size of 2 with key and value arrays of one element each makes the read fail.
        assertTrue(runCatching { read(19) { it.writeInt(2); it.writeIntArray(intArrayOf(1)); it.writeIntArray(intArrayOf(1)) } }.isFailure)

        val result = read(20, ActivityResult(Activity.RESULT_OK, Intent("done"))) as ActivityResult
        assertEquals(Activity.RESULT_OK to "done", result.resultCode to result.data!!.action)
        assertNull((read(20, ActivityResult(Activity.RESULT_CANCELED, null)) as ActivityResult).data)

        val sender = IntentSender(Binder())
        val request = IntentSenderRequest.Builder(sender).setFillInIntent(Intent("fill")).setFlags(1, 3).build()
        val readRequest = read(21, request) as IntentSenderRequest
        // setFlags(1, 3) stores 1 as the flag values and 3 as the mask.
        assertEquals(listOf<Any?>(sender, "fill", 3, 1), listOf(readRequest.intentSender, readRequest.fillInIntent!!.action, readRequest.flagsMask, readRequest.flagsValues))

        val written = Parcel.obtain().apply {
            // Raw fields in the order NavBackStackEntryState reads them: an id string, an int and
            // two bundles.
            writeString(UUID.randomUUID().toString()); writeInt(42); writeBundle(Bundle().apply { putString("a", "b") }); writeBundle(Bundle())
        }
        written.setDataPosition(0)
        val entry = ParcelableTypeCreator(22).createFromParcel(written) as NavBackStackEntryState
        val rewritten = Parcel.obtain().also { entry.writeToParcel(it, 0) }
        // Writing the entry back produces identical bytes, so reading and writing use the same
        // field layout.
        assertArrayEquals(written.marshall(), rewritten.marshall())
    }

    @Test
    fun newArrayMatchesTheTypeOfEachKind() {
        val types = listOf(
            WrappedParcelable::class.java, ParcelImpl::class.java, ParcelableConstraints::class.java, ParcelableData::class.java,
            ParcelableForegroundRequestInfo::class.java, ParcelableRemoteWorkRequest::class.java, ParcelableResult::class.java,
            ParcelableRuntimeExtras::class.java, ParcelableUpdateRequest::class.java, ParcelableWorkContinuationImpl::class.java,
            ParcelableWorkInfo::class.java, ParcelableWorkInfos::class.java, ParcelableWorkQuery::class.java,
            ParcelableWorkRequest::class.java, ParcelableWorkRequests::class.java, ParcelableWorkerParameters::class.java,
            BadgeState.State::class.java, ResultReceiver::class.java, ParcelableSparseBooleanArray::class.java,
            ParcelableSparseIntArray::class.java, ActivityResult::class.java, IntentSenderRequest::class.java, NavBackStackEntryState::class.java
        )
        // The list index is the kind, so kind 0 builds WrappedParcelable arrays and kind 22 builds
        // NavBackStackEntryState arrays.
        types.forEachIndexed { kind, type -> assertEquals(type, ParcelableTypeCreator(kind).newArray(2).javaClass.componentType) }
        assertEquals(NavBackStackEntryState::class.java, ParcelableTypeCreator(99).newArray(0).javaClass.componentType)
    }
}
