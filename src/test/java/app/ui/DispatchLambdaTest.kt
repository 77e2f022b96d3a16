/*
 * Tests DispatchLambda, one function object whose integer kind picks the action it performs on its
 * target with the argument passed to invoke. Each check builds a target, calls it through the run
 * helper and inspects the visible effect, such as a changed view, a cursor, a cancelled task or a
 * notified observer. The tests are grouped by area: values and notifiers, storage and scheduling,
 * the error monitor, view setters and the select input. ErrorView is tested directly through
 * setModel and clicks on its child views.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bin.fileopener.binviewer.stack.R
import compat.EntryCallback
import concurrent.PendingTask
import core.BindingInfo
import core.CompositeLogId
import core.Scheduler
import core.SessionTracker
import coroutines.ResumableTask
import data.Variable
import descriptors.DescriptorBuilder
import drawable.ImageDrawable
import errors.ErrorMonitor
import errors.ErrorMonitorController
import errors.ErrorView
import errors.ErrorViewModel
import expressions.ExpressionResolver
import fragments.StackNavigator
import host.ViewHost
import image.ScalableImageView
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.runBlocking
import layouts.GridLayoutView
import layouts.InterceptingLayout
import layouts.LinearLayoutView
import layouts.PathHolderView
import layouts.SelectInputView
import layouts.WrapLayoutView
import model.ImageScale
import model.Orientation
import monitor.ErrorObserver
import nav.StackEntry
import observers.ObserverList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ranges.FloatRange
import slider.SliderMark
import state.ErrorCollectorRegistry
import state.StatePath
import storage.StateReader
import store.FailedState
import store.FileStore
import tags.DataTag
import variables.ChangeNotifier
import variables.DeclarationNotifier
import widget.EllipsizedTextView
import work.JobListenableFuture
import work.WorkScheduler
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import kotlin.coroutines.suspendCoroutine

@RunWith(RobolectricTestRunner::class)
class DispatchLambdaTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * A fresh DispatchLambda is built for each call, so nothing carries over between kinds; the
     * kind number alone chooses the behaviour.
     */
    private fun run(target: Any?, kind: Int, obj: Any?) = DispatchLambda(target, kind).invoke(obj)

    @Test
    fun valuesNotifiersAndMatches() {
        val list = mutableListOf<Any?>()
        // Kind 0 appends the target to the list it receives.
        run("item", 0, list)
        assertEquals(listOf("item"), list)

        val resolver = ExpressionResolver()
        resolver.variableExpressions["v"] = mutableSetOf("@{v + 1}")
        resolver.cache["@{v + 1}"] = 2
        var seen: Any? = "not notified"
        val observer: () -> Any? = { seen = resolver.cache["@{v + 1}"]; Unit }
        resolver.expressionObservers["@{v + 1}"] = ObserverList().apply { addObserver(observer) }
        // Kind 1 handles a change of variable v. The observer of the dependent expression sees
        // null, so the cached value is cleared before observers are notified.
        run(resolver, 1, Variable("v", 5))
        assertNull(seen)

        // Kind 2 returns true for a mark outside the range (1.5 against 0..1) and false for one
        // inside (0.5).
        assertEquals(true, run(FloatRange(0f, 1f), 2, SliderMark(1.5f)))
        assertEquals(false, run(FloatRange(0f, 1f), 2, SliderMark(0.5f)))

        val names = mutableListOf<String>()
        // Kinds 3 and 4 pass the name on to the declaration observers and the change observers, in
        // that order.
        DeclarationNotifier().also { it.observers.add { name -> names.add("declared $name") }; run(it, 3, "a") }
        ChangeNotifier().also { it.observers.add { name -> names.add("changed $name") }; run(it, 4, "b") }
        assertEquals(listOf("declared a", "changed b"), names)

        // Kind 7 matches when the tag's name equals the first part of the composite log id.
        assertEquals(true, run(DataTag("tag"), 7, CompositeLogId("tag", "click")))
        assertEquals(false, run(DataTag("other"), 7, CompositeLogId("tag", "click")))

        val named = View(context).apply { transitionName = "hero" }
        // Kind 19 is true when the transition name of the entry's view is in the target list.
        assertEquals(true, run(listOf("hero"), 19, mapOf("k" to named).entries.first()))
        assertEquals(false, run(listOf("other"), 19, mapOf("k" to named).entries.first()))

        val entry = StackEntry("e1")
        // Kind 27 wraps the stack entry in an EntryCallback that holds that same instance.
        val callback = run(StackNavigator(), 27, entry) as EntryCallback
        assertSame(entry, callback.entry)

        val builder = DescriptorBuilder("d").apply { annotations = listOf(Deprecated("x")) }
        // Kind 29 needs no target and empties the builder's annotations.
        run(null, 29, builder)
        assertTrue(builder.annotations.isEmpty())
    }

    @Test
    fun storageSchedulingAndWork() {
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE raw_json (raw_json_id TEXT, raw_json_data BLOB)")
        // The id "b'c" contains a quote, so the query must bind or escape ids to still match that
        // row.
        for (id in listOf("a", "b'c", "d")) db.execSQL("INSERT INTO raw_json VALUES (?, ?)", arrayOf(id, id.toByteArray()))
        // Kind 5 returns a cursor over the rows whose ids are in the set, so "d" is left out.
        val cursor = run(setOf("a", "b'c"), 5, StateReader(db)) as Cursor
        assertEquals(setOf("a", "b'c"), generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toSet())
        // An empty id set gives a cursor with no rows instead of an error.
        assertEquals(0, (run(emptySet<String>(), 5, StateReader(db)) as Cursor).count)

        val file = File.createTempFile("store", ".pb")
        val store = FileStore(file)
        // Kind 6 moves the store into FailedState carrying the exception.
        run(store, 6, IOException("disk full"))
        assertTrue((store.stateFlow.value as FailedState).cause is IOException)
        // A second store on the same file must still be buildable after the failure; the test
        // fails if this throws.
        FileStore(file)

        val handler = Handler(Looper.getMainLooper())
        val token = mapOf("token" to 1)
        var ran = false
        // The callback is posted 10 ms ahead with the token map as its token.
        handler.postAtTime({ ran = true }, token, SystemClock.uptimeMillis() + 10)
        // Kind 8 removes the handler's callbacks for that token, so idling a full second never
        // runs it.
        run(Scheduler(handler), 8, token)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertFalse(ran)

        val done = JobListenableFuture().apply { underlying.set("ok") }
        // Kind 20 completes a future. A null argument is accepted when the future is already done
        // but throws IllegalArgumentException when it is still pending.
        run(done, 20, null)
        val notDone = JobListenableFuture()
        assertTrue(runCatching { run(notDone, 20, null) }.exceptionOrNull() is IllegalArgumentException)
        // A CancellationException cancels the underlying future.
        run(notDone, 20, CancellationException())
        assertTrue(notDone.underlying.isCancelled)
        val failed = JobListenableFuture()
        run(failed, 20, RuntimeException(IOException("io")))
        // The future fails with the inner IOException, not the RuntimeException wrapped around it.
        assertTrue(runCatching { failed.underlying.get() }.exceptionOrNull().let { it is ExecutionException && it.cause is IOException })

        val task = PendingTask { ran = true }
        // Kind 21 cancels the task, so running it afterwards does nothing and ran stays false.
        run(task, 21, null)
        task.run()
        assertTrue(task.isCancelled)
        assertFalse(ran)

        // Kind 23 resumes the continuation; without that, runBlocking would never return.
        runBlocking { suspendCoroutine<Unit> { run(ResumableTask(it), 23, null) } }

        val scheduler = WorkScheduler()
        // Kind 24 enqueues unique work named CloseSessionWorker. The second session replaces the
        // first, so the chain holds only s2.
        run(SessionTracker("s1"), 24, scheduler)
        val second = SessionTracker("s2")
        run(second, 24, scheduler)
        val chain = scheduler.uniqueWork.getValue("CloseSessionWorker")
        assertEquals(listOf("s2"), chain.map { it.workSpec.input.getString(SessionTracker.SESSION_ID) })

        var disposed = false
        // Kind 28 disposes the handle.
        run(DisposableHandle { disposed = true }, 28, null)
        assertTrue(disposed)
    }

    @Test
    fun errorMonitorSubscribesItsListener() {
        val registry = ErrorCollectorRegistry()
        val reports = mutableListOf<Pair<Int, Int>>()
        val controller = ErrorMonitorController(registry, ErrorObserver { errors, warnings -> reports.add(errors.size to warnings.size) })
        val monitor = ErrorMonitor(controller)
        // Kind 26 subscribes the listener to the collector named by the binding. It reports at
        // once, counting the binding's parse exception as one warning and no errors.
        run(monitor, 26, BindingInfo("first", listOf(IllegalStateException("parse"))))
        assertEquals(listOf(0 to 1), reports)
        // An error logged to the same collector reaches the listener as one error and no warnings.
        registry.getOrCreate("first", emptyList()).logError(RuntimeException("a"))
        assertEquals(1 to 0, reports.last())

        // Binding to "second" ends the subscription to "first", so later errors there produce no
        // report.
        run(monitor, 26, BindingInfo("second", emptyList()))
        val before = reports.size
        registry.getOrCreate("first", emptyList()).logError(RuntimeException("b"))
        assertEquals(before, reports.size)
    }

    @Test
    fun viewKinds() {
        val paths = LinkedHashMap<StatePath, View>()
        val holder = PathHolderView(context, StatePath("0/state"))
        // Kind 9 records a PathHolderView under its path and returns false; a plain view returns
        // true.
        assertEquals(false, run(paths, 9, holder))
        assertEquals(true, run(paths, 9, View(context)))
        assertSame(holder, paths[StatePath("0/state")])

        val image = ImageDrawable().apply { source = "url" }
        val bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        // Kind 10 installs the bitmap, clears the source and marks the drawable for redraw.
        run(image, 10, bitmap)
        assertTrue(image.bitmap === bitmap && image.source == null && image.needsRedraw)

        val parent = FrameLayout(context)
        val linear = LinearLayoutView(context).also { parent.addView(it) }
        // This constructor takes a host and a view. Invoking it with false turns off clipChildren
        // on both the view and its parent.
        DispatchLambda(object : ViewHost {}, linear as ViewGroup).invoke(false)
        assertFalse(linear.clipChildren || parent.clipChildren)

        // Kind 12 maps HORIZONTAL to orientation 0, and OVERLAP falls through to 1, the vertical
        // value.
        run(linear, 12, Orientation.HORIZONTAL)
        assertEquals(0, linear.orientation)
        run(linear, 12, Orientation.OVERLAP)
        assertEquals(1, linear.orientation)
        val wrap = WrapLayoutView(context)
        // Kind 13 sets the wrap direction, with VERTICAL giving 1.
        run(wrap, 13, Orientation.VERTICAL)
        assertEquals(1, wrap.getWrapDirection())

        val grid = GridLayoutView(context)
        // Kind 14 clamps a Long beyond the Int range to Int.MAX_VALUE and sets an Int as it is.
        run(grid, 14, 3_000_000_000L)
        assertEquals(Int.MAX_VALUE, grid.columnCount)
        run(grid, 14, 4)
        assertEquals(4, grid.columnCount)

        val text = EllipsizedTextView(context)
        // Kind 16 sets the ellipsis string, and kind 17 below sets the text.
        run(text, 16, "…more")
        assertEquals("…more", text.getEllipsis())
        run(text, 17, "hello")
        assertEquals("hello", text.text.toString())

        val scaled = ScalableImageView(context)
        // Kind 18 maps FIT to FIT_CENTER.
        run(scaled, 18, ImageScale.FIT)
        assertEquals(ImageView.ScaleType.FIT_CENTER, scaled.scaleType)

        val layout = InterceptingLayout(context)
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)
        // Kind 22 toggles whether the layout intercepts touches, checked here with a single
        // ACTION_DOWN event.
        run(layout, 22, true)
        assertTrue(layout.onInterceptTouchEvent(down))
        run(layout, 22, false)
        assertFalse(layout.onInterceptTouchEvent(down))
    }

    @Test
    fun selectInputHidesKeyboardWhenDisabledWithFocus() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val input = SelectInputView(activity)
        activity.setContentView(input)
        // The view takes focus and shows the keyboard first, so disabling it has something to
        // hide.
        input.requestFocus()
        val manager = activity.getSystemService(InputMethodManager::class.java)!!
        manager.showSoftInput(input, 0)
        // Kind 15 with false disables the input and hides the soft keyboard; with true it enables
        // the input again.
        run(input, 15, false)
        assertFalse(input.isEnabled)
        assertFalse(shadowOf(manager).isSoftInputVisible)
        run(input, 15, true)
        assertTrue(input.enabled)
    }

    @Test
    fun errorViewShowsCounterOrDetails() {
        val root = FrameLayout(context)
        val view = ErrorView(root)
        // The counter's text view is the first child of its container; background() reads the
        // drawable resource it was created from.
        fun counter() = view.counterView?.getChildAt(0) as AppCompatTextView?
        fun background() = shadowOf(counter()!!.background).createdFromResId

        // Errors alone show the error count on the error background, and warnings alone switch to
        // the warning background. Both together show "errors/warnings", here "2/1", on the mixed
        // background.
        view.setModel(ErrorViewModel(errorCount = 2, errorDetails = "E"))
        assertEquals("2", counter()!!.text.toString())
        assertEquals(R.drawable.error_counter_background, background())
        view.setModel(ErrorViewModel(warningCount = 1, warningDetails = "W"))
        assertEquals(R.drawable.error_counter_background_warning, background())
        view.setModel(ErrorViewModel(errorCount = 2, warningCount = 1, errorDetails = "E", warningDetails = "W"))
        assertEquals("2/1", counter()!!.text.toString())
        assertEquals(R.drawable.error_counter_background_mixed, background())
        // After three models the root still has one child, so the counter is updated rather than
        // added again.
        assertEquals(1, root.childCount)

        // Clicking the counter replaces it with the details panel, which joins the error and
        // warning text with a blank line.
        view.counterView!!.getChildAt(0).performClick()
        assertNull(view.counterView)
        assertEquals("E\n\nW", view.detailsView!!.detailsText.text.toString())
        // Closing the details brings back the counter with the same count.
        view.detailsView!!.closeButton.performClick()
        assertNull(view.detailsView)
        assertEquals("2/1", counter()!!.text.toString())

        // An empty model removes everything from the root and is kept as currentModel.
        view.setModel(ErrorViewModel())
        assertEquals(0, root.childCount)
        assertEquals(ErrorViewModel(), view.currentModel)
    }
}
