/*
 * Packs many single-argument callbacks into one class: each instance stores a target object and an
 * integer kind, and invoke switches on that kind to run one action. Each branch casts both the
 * argument and the target to the types it needs. Most branches change the target's state (views,
 * caches, futures, notifiers) and return Unit. Others return a value: a Boolean test, a query
 * cursor or a new callback object. There is no state beyond the two constructor fields, so the
 * only requirement is that whoever builds an instance pairs a kind with a matching target.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import android.util.TypedValue

import compat.EntryCallback
import androidx.core.view.ViewCompat

import concurrent.PendingTask

import core.BindingInfo
import core.CompositeLogId
import core.Scheduler
import core.SessionTracker
import core.Subscription

import coroutines.ResumableTask

import data.Variable

import descriptors.DescriptorBuilder

import drawable.ImageDrawable

import errors.ErrorDetailsView
import errors.ErrorMonitor
import errors.ErrorMonitorController
import errors.ErrorView
import errors.ErrorViewAction
import errors.ErrorViewModel

import expressions.ExpressionResolver

import fragments.StackNavigator

import host.ViewHost

import image.ScalableImageView

import kotlinx.coroutines.DisposableHandle as CompletionHandle

import kotlin.jvm.internal.Lambda

import layouts.ClippingView
import layouts.GridLayoutView
import layouts.InterceptAllListener
import layouts.InterceptingLayout
import layouts.LinearLayoutView
import layouts.PathHolderView
import layouts.SelectInputView
import layouts.WrapLayoutView

import model.ImageScale
import model.Orientation


import nav.StackEntry

import observers.ObserverIterator
import observers.ObserverList

import ranges.FloatRange

import slider.SliderMark

import state.StatePath

import storage.StateReader

import store.FailedState
import store.FileStore

import tags.DataTag

import util.KeyboardUtils

import variables.ChangeNotifier
import variables.DeclarationNotifier

import widget.ClickDispatcher
import widget.EllipsizedTextView
import widget.FrameContainer
import widget.ViewProvider

import work.JobListenableFuture
import work.WorkScheduler

import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The arity 1 passed to Lambda matches invoke's single parameter. A target whose runtime type does
 * not fit the branch chosen by kind makes that branch's cast throw ClassCastException. A kind
 * outside 0 to 28 falls into the final branch.
 */
class DispatchLambda(@JvmField val target: Any?, @JvmField val kind: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * The host is not stored. The group becomes the target and the kind is fixed at 11, so the
     * group must also be a ClippingView for that branch's cast to succeed.
     */
    constructor(host: ViewHost, group: ViewGroup) : this(group, 11)

    /**
     * Only the provider and the kind are kept; the host argument is dropped.
     */
    constructor(provider: ViewProvider, host: ViewHost, kind: Int) : this(provider, kind)

    override fun invoke(obj: Any?): Any? {
        return when (kind) {
            // The argument must be a mutable list; the target itself, which may be null, is
            // appended.
            0 -> {
                (obj as MutableList<Any?>).add(target)
                Unit
            }

            1 -> {
                obj as Variable
                val resolver = (target as ExpressionResolver)
                // drop cached results of every expression that uses the variable and notify their observers
                val expressions = (resolver.variableExpressions[obj.getName()] as Set<String>?)?.toList()
                // A variable that no expression refers to has no entry in the map, so nothing is
                // evicted and no observer runs.
                if (expressions != null) {
                    for (expression in expressions) {
                        // The cached entry is removed before that expression's observers are
                        // called, so they do not see the removed result in the cache.
                        resolver.cache.remove(expression)
                        val observers = resolver.expressionObservers[expression] as ObserverList?
                        if (observers != null) {
                            val iterator = ObserverIterator(observers)
                            while (iterator.hasNext()) {
                                (iterator.next() as () -> Any?).invoke()
                            }
                        }
                    }
                }
                Unit
            }

            2 -> {
                obj as SliderMark;
                // This returns true when the mark's value lies outside the range and false when it
                // is inside.
                !(target as FloatRange).contains(obj.value)
            }

            3 -> {
                // Each listener receives the same name in queue order. Iteration over a
                // ConcurrentLinkedQueue is weakly consistent, so a listener added during the loop
                // may or may not be called.
                for (listener in ((target as DeclarationNotifier).observers as ConcurrentLinkedQueue<(String) -> Any?>)) {
                    listener.invoke(obj as String)
                }
                Unit
            }

            4 -> {
                obj as String
                // This uses the same delivery as the declaration notifier, but for the change
                // notifier's own queue.
                for (listener in ((target as ChangeNotifier).observers as ConcurrentLinkedQueue<(String) -> Any?>)) {
                    listener.invoke(obj)
                }
                Unit
            }

            5 -> {
                val reader = obj as StateReader
                val ids = target as Set<*>
                // The IN list is built from text: each id becomes a string with single quotes
                // doubled, and items are joined with "', '" between "('" and "')". For example,
                // ids a and b'c give ('a', 'b''c'). The cursor from rawQuery is the return value.
                reader.db.rawQuery(
                    "\n    SELECT raw_json_id, raw_json_data\n    FROM raw_json\n    WHERE raw_json_id IN\n " +
                        ids.joinToString("', '", "('", "')") { it.toString().replace("'", "''") },
                    arrayOf<String>()
                )
            }

            6 -> {
                obj as Throwable?
                if (obj != null) {
                    val store = (target as FileStore)
                    store.stateFlow.value = FailedState(obj)
                }
                val store = target as FileStore
                // The removal is keyed by the file's absolute path and done under the shared lock.
                synchronized(FileStore.activeFilesLock) {
                    FileStore.activeFiles.remove(store.getFile().absolutePath)
                }
                Unit
            }

            7 -> {
                obj as CompositeLogId
                // Returns whether the log id's tag equals the target tag's id.
                obj.dataTag == (target as DataTag).id
            }

            8 -> {
                obj as Map<*, *>
                ((target as Scheduler).handler as Handler).removeCallbacksAndMessages(obj)
                Unit
            }

            9 -> {
                obj as View
                // collects views that carry a state path; other views are searched further
                if (obj !is PathHolderView) {
                    true
                } else {
                    // A path holder with a null path is not recorded but still returns false. A
                    // later view with an equal path replaces the earlier value while the map keeps
                    // that key's first insertion position.
                    val path = obj.getPath()
                    if (path != null) {
                        (target as LinkedHashMap<StatePath, View>)[path] = obj
                    }
                    false
                }
            }

            10 -> {
                obj as Bitmap
                with(target as ImageDrawable) {
                    // The new bitmap is set, the source cleared and the redraw flag raised before
                    // invalidateSelf. The next draw therefore sees all three changes.
                    this.bitmap = obj
                    this.source = null
                    this.needsRedraw = true
                    invalidateSelf()
                }
            }

            11 -> {
                obj as Boolean
                val v = (target) as ViewGroup
                (target as ClippingView).setNeedClipping(obj)
                if (!obj) {
                    val p = v.parent
                    if (p is ViewGroup) {
                        p.clipChildren = false
                    }
                }
                Unit
            }

            12 -> {
                obj as Orientation
                (target as LinearLayoutView).setOrientation(
                    when (obj) {
                        // HORIZONTAL maps to 0 and every other orientation maps to 1.
                        Orientation.HORIZONTAL -> 0
                        else -> 1
                    }
                )
            }

            13 -> {
                obj as Orientation
                ((target) as WrapLayoutView).setWrapDirection(
                    when (obj) {
                        Orientation.HORIZONTAL -> 0
                        else -> 1
                    }
                )
            }

            14 -> {
                val value = (obj as Number).toLong()
                // An arithmetic shift by 31 leaves 0 for values from 0 to Int.MAX_VALUE and -1 for
                // values from Int.MIN_VALUE to -1. For example, 3_000_000_000 gives 1, so the
                // count becomes Int.MAX_VALUE, while -5 gives -1 and stays -5.
                val high = value shr 31
                // clamp the long into the int range
                val count = if (high != 0L && high != -1L) {
                    if (value > 0L) Int.MAX_VALUE else Int.MIN_VALUE
                } else {
                    value.toInt()
                }
                val v = (target) as GridLayoutView
                v.setColumnCount(count)
            }

            15 -> {
                (target as SelectInputView).apply {
                    obj as Boolean
                    // The keyboard is hidden only when a focused input is being disabled, and this
                    // happens before enabled changes.
                    if (!obj && isFocused) {
                        KeyboardUtils.hideKeyboard(this)
                    }
                    enabled = obj
                }
                Unit
            }

            16 -> {
                obj as CharSequence
                (target as EllipsizedTextView).setEllipsis(obj)
            }

            17 -> {
                obj as CharSequence
                (target as TextView).setText(obj, TextView.BufferType.NORMAL)
            }

            18 -> {
                obj as ImageScale
                (target as ScalableImageView).setScale(obj)
            }

            19 -> {
                obj as Map.Entry<*, *>
                (target as Iterable<Any?>).contains(ViewCompat.getTransitionName(obj.value as View))
            }

            20 -> {
                obj as Throwable?
                (target as JobListenableFuture).apply {
                    if (obj == null) {
                        // A null cause requires underlying to be done already, otherwise require
                        // throws IllegalArgumentException.
                        require(underlying.isDone)
                    } else if (obj is CancellationException) {
                        // Cancellation is forwarded with interruption allowed. Other failures are
                        // unwrapped one level: a wrapper whose cause is an IOException sets the
                        // IOException itself, and a throwable with no cause is set as is.
                        underlying.cancel(true)
                    } else {
                        underlying.setException(obj.cause ?: obj)
                    }
                }
                Unit
            }

            21 -> {
                obj as Throwable?
                (target as PendingTask).cancel(false)
                Unit
            }

            22 -> {
                (target as InterceptingLayout).setOnInterceptTouchEventListener(
                    if (obj as Boolean) InterceptAllListener.instance else null
                )
            }

            23 -> {
                (target as ResumableTask).resumeWith(Result.success(Unit))
                Unit
            }

            24 -> {
                obj as WorkScheduler
                val request = (target as SessionTracker).createCloseRequest()

                // With REPLACE, any pending work under this unique name is replaced by the new
                // close request, so at most one such request is queued.
                obj.enqueueUniqueWork(
                    "CloseSessionWorker",
                    androidx.work.ExistingWorkPolicy.REPLACE,
                    request
                )
                Unit
            }

            25 -> {
                obj as ErrorViewModel
                val errorView = target as ErrorView
                val previous = errorView.currentModel
                val showDetails = obj.showDetails
                val root = errorView.root
                // switching between the details and the counter drops both views
                if (previous == null || previous.showDetails != showDetails) {
                    errorView.counterView?.let { root.removeView(it) }
                    errorView.counterView = null
                    errorView.detailsView?.let { root.removeView(it) }
                    errorView.detailsView = null
                }

                val warningCount = obj.warningCount
                val errorCount = obj.errorCount

                if (showDetails) {
                    // The details view is created once and reused while details stay shown. Its
                    // layout params of -1 by -1 make it match the root's size.
                    if (errorView.detailsView == null) {
                        val details = ErrorDetailsView(
                            root.context,
                            ErrorViewAction(errorView, 0),
                            ErrorViewAction(errorView, 1)
                        )
                        root.addView(details, ViewGroup.LayoutParams(-1, -1))
                        errorView.detailsView = details
                    }
                    val details = errorView.detailsView
                    if (details != null) {
                        var text = obj.warningDetails
                        val errorDetails = obj.errorDetails
                        // With only warnings, warningDetails is kept. With no warnings, even when
                        // there are no errors, errorDetails is used. With both, errorDetails,
                        // "\n\n" and the warning text are joined.
                        if (errorCount > 0 && warningCount > 0) {
                            text = errorDetails + "\n\n" + text
                        } else if (warningCount <= 0) {
                            text = errorDetails
                        }
                        details.detailsText.text = text
                    }
                } else {
                    // This default background stays in place when there are errors but no
                    // warnings, or no counts at all.
                    var backgroundResId = 2131231057
                    // A counter is shown only for non-empty counter text; empty text removes any
                    // existing counter container.
                    if (obj.getCounterText().length > 0) {
                        if (errorView.counterView == null) {
                            val counter = AppCompatTextView(root.context, null)
                            counter.setBackgroundResource(2131231057)
                            counter.setTextSize(12f)
                            counter.setTextColor(Color.BLACK)
                            counter.gravity = Gravity.CENTER
                            counter.elevation = counter.resources.getDimension(2131166075)
                            counter.setOnClickListener(ClickDispatcher(errorView, 8))

                            val displayMetrics = root.context.resources.displayMetrics
                            // Sizes are given in dp and converted to pixels. At a density of 2.0,
                            // the 24 dp square becomes 48 px and each 8 dp margin becomes 16 px.
                            val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, displayMetrics).toInt()
                            val layoutParams = ViewGroup.MarginLayoutParams(size, size)
                            val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, displayMetrics).toInt()
                            layoutParams.topMargin = margin
                            layoutParams.leftMargin = margin
                            layoutParams.rightMargin = margin
                            layoutParams.bottomMargin = margin

                            val container = FrameContainer(root.context, null, 0)
                            container.addView(counter, layoutParams)
                            // counterView holds the frame container rather than the text view,
                            // which is why the update below reads child 0.
                            root.addView(container, -1, -1)
                            errorView.counterView = container
                        }
                    } else {
                        errorView.counterView?.let { root.removeView(it) }
                        errorView.counterView = null
                    }

                    // The safe cast yields null when no counter exists, so the text and background
                    // update is skipped.
                    val view = errorView.counterView?.getChildAt(0) as? AppCompatTextView
                    if (view != null) {
                        view.text = obj.getCounterText()
                        // Warnings together with errors select one background and warnings alone
                        // select another. Any other case keeps the default.
                        if (warningCount > 0 && errorCount > 0) {
                            backgroundResId = 2131231353
                        } else if (warningCount > 0) {
                            backgroundResId = 2131231352
                        }
                        view.setBackgroundResource(backgroundResId)
                    }
                }
                // The model is stored last, so the next call compares its showDetails against this
                // one.
                errorView.currentModel = obj
                Unit
            }

            26 -> {
                obj as BindingInfo
                val controller = (target as ErrorMonitor).controller as ErrorMonitorController
                // The old subscription is closed before a new one is made, so the shared observer
                // is detached from the previous collector.
                controller.subscription?.close()

                val collector = controller.collectors.getOrCreate(obj.tag, obj.data)
                val listener = controller.observer
                collector.observers.add(listener)
                collector.update()
                // Calling the listener directly after update delivers the current errors and
                // warnings at once, without waiting for a later change.
                listener.invoke(collector.errors, collector.warnings)
                controller.subscription = Subscription(1, collector, listener)
                Unit
            }

            27 -> {
                obj as StackEntry
                // This returns a new callback object for the navigator and entry; it does not run
                // it.
                EntryCallback(3, target as StackNavigator, obj)
            }

            28 -> {
                obj as Throwable?
                (target as CompletionHandle).dispose()
                Unit
            }

            else -> {
                // Every unmatched kind treats the argument as a DescriptorBuilder and replaces its
                // annotations with an empty list.
                obj as DescriptorBuilder
                obj.annotations = emptyList()
                Unit
            }
        }
    }

}
