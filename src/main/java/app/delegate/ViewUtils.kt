/*
 * Gathers several unrelated roles into one class: the kind field picks the role and the untyped
 * delegate holds the object that role needs. Roles cover network cache files, JSON response
 * decoding, WebView provider access, emoji matching, swipe dismissal, file popup menus, a flow
 * backed by a suspend block, expression evaluation and view backgrounds. Each method casts
 * delegate to its own type, so only methods that match the constructor's kind can run. Backgrounds
 * pass through three steps: resolveDrawableModel turns models into states, createLayerDrawable
 * turns states into stacked drawables, and setLayeredBackground installs them. View tags keep the
 * last inputs so that a bind with equal inputs skips the rebuild.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.delegate

import accessibility.ViewCommand
import actions.FileMenuListener
import analytics.Analytics
import android.app.Dialog
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.util.StateSet
import android.view.GestureDetector
import android.view.MenuItem
import android.content.res.Configuration
import android.view.View
import android.view.Window
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import backgroundstate.BackgroundState
import backgroundstate.BlurFilterState
import backgroundstate.FixedCenterState
import backgroundstate.FixedRadiusValue
import backgroundstate.ImageLoadCallback
import backgroundstate.ImageState
import backgroundstate.LinearGradientState
import backgroundstate.MirrorFilterState
import backgroundstate.NinePatchLoadCallback
import backgroundstate.NinePatchState
import backgroundstate.RadialGradientState
import backgroundstate.RelativeCenterState
import backgroundstate.RelativeRadiusState
import backgroundstate.SolidState
import binding.BindingFactory
import binding.BindingHandle
import binding.BindingProvider
import binding.BindingScope
import cache.CacheDirProvider
import com.bin.fileopener.binviewer.stack.R
import com.bin.fileopener.binviewer.stack.ui.fragments.AllRecentFilesFragment
import com.bin.fileopener.binviewer.stack.ui.fragments.FileListFragment
import com.bin.fileopener.binviewer.stack.ui.main_viewer.basic.ContextHolder
import com.airbnb.lottie.network.FileExtension as CacheExtension
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.play.core.appupdate.AppUpdateService
import com.google.android.material.behavior.currentSwipeDirection
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.telriro.premiumhelper.Premium
import common.Helpers
import common.RadiusSpec
import converter.BodyConverter
import model.RecentFileRecord
import devicestatus.DeviceCategory
import devicestatus.OutputStatus
import dialogs.DeleteConfirmListener
import dialogs.DismissClickListener
import divmodel.BackgroundModel
import divmodel.BlurFilter
import divmodel.CenterModel
import divmodel.FixedCenter
import divmodel.FixedRadius
import divmodel.HorizontalAlignment
import divmodel.ImageBackground
import divmodel.ImageScale
import divmodel.LinearGradientBackground
import divmodel.NinePatchBackground
import divmodel.RadialGradientBackground
import divmodel.EdgeInsets
import divmodel.RelativeCenter
import divmodel.RelativeRadius
import divmodel.RelativeRadiusValue
import divmodel.RtlMirrorFilter
import divmodel.SizeUnit
import divmodel.SolidBackground
import divmodel.VerticalAlignment
import divmodel.observeCenter
import emoji.EmojiProcessCallback
import emoji.EmojiRasterizer
import divview.BindingContext
import divview.DivHelpers
import evaluable.EvalException
import evaluable.EvalExpression
import evaluable.EvalFunction
import evaluable.ValueType
import expression.ValueExpression
import expression.ValueResolver
import gradient.CenterValue
import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Reader
import java.lang.reflect.Type
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import lookup.EntryLookup
import menu.MenuCallback
import menu.MenuModel
import menu.PopupMenuCallback
import okhttp3.ResponseBody
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pool.IdleConnectionPool
import provider.InstanceProvider
import scheduler.TaskScheduler
import shapes.FixedRadiusShape
import shapes.HorizontalAlign
import shapes.ImageScaleType
import shapes.LinearGradientDrawable
import shapes.PatchDrawable
import shapes.RadialGradientDrawable
import shapes.RadiusKind
import shapes.RelativeRadiusShape
import shapes.ScalingImageDrawable
import shapes.VerticalAlign
import subscription.SubscriptionHolder
import support.Common
import tasks.Entry
import tasks.EntrySource
import tasks.NamedThreadFactory
import tasks.TaskCallback
import tokens.ComparisonOperator
import tokens.Greater
import tokens.GreaterOrEqual
import tokens.Less
import tokens.LessOrEqual
import typeface.TypefaceProvider
import ui.ImageLoader
import ui.PopupHolder
import validation.ValueTypeHelper
import values.ColorValue
import values.DateTimeValue
import values.UrlValue
import viewability.DeviceUiMode
import viewability.OutputDeviceMonitor
import viewability.ViewJson
import viewability.ViewabilityLog
import webkit.ProviderFactory

/**
 * One class serves many roles, selected by kind. Most methods cast delegate to the type their role
 * needs, so calling a method outside its instance's role throws ClassCastException.
 */
class ViewUtils : ValueTypeHelper, ProviderFactory, BindingFactory, BindingProvider, InstanceProvider, PopupMenuCallback,
    MenuCallback, EmojiProcessCallback, ViewCommand, BodyConverter, Flow<Any?>, EntryLookup {

    // selects which role this instance plays
    val kind: Int
    /**
     * Holds the role's collaborator, and its runtime type must match the casts made by that kind's
     * methods. It is a var, so any later assignment must keep a type those methods accept.
     */
    var delegate: Any? = null

    /**
     * Accepts any pairing of delegate and kind without checking it, so a mismatch only shows up as
     * a ClassCastException when a method casts delegate.
     */
    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Stores the typeface provider as the delegate under kind 4.
     */
    constructor(typefaceProvider: TypefaceProvider) {
        this.kind = 4
        this.delegate = typefaceProvider
    }

    /**
     * The Gson argument is not stored; only the adapter is kept, and convert reads with it under
     * kind 8.
     */
    constructor(gson: Gson, adapter: TypeAdapter<*>) {
        this.kind = 8
        this.delegate = adapter
    }

    /**
     * Kind 10 starts with an empty Rect, and kind 24 starts with an idle-connection pool using
     * minutes as its unit. Kind 21 leaves delegate null. Any other kind holds Uri.EMPTY, which
     * getUri returns.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            10 -> delegate = Rect()
            // Kind 21 leaves delegate null here, so toString for this kind needs an IntArray to be
            // assigned to delegate first.
            21 -> {}
            24 -> {
                val unit = TimeUnit.MINUTES
                // Every kind-24 instance passes the same TaskScheduler.INSTANCE to its pool.
                delegate = IdleConnectionPool(TaskScheduler.INSTANCE, unit)
            }
            else -> delegate = Uri.EMPTY
        }
    }

    /**
     * The handler carries the detector's delayed tap and long-press messages.
     */
    constructor(context: Context, listener: GestureDetector.SimpleOnGestureListener, handler: Handler) {
        this.kind = 5
        this.delegate = GestureDetector(context, listener, handler)
    }

    /**
     * Kind 19 keeps the suspend block; collect runs it once for each collector.
     */
    constructor(block: suspend (FlowCollector<Any?>) -> Unit) {
        this.kind = 19
        this.delegate = block
    }

    constructor(threadFactory: NamedThreadFactory) {
        this.kind = 25
        // A core size of 0 with a SynchronousQueue means nothing is queued: each task goes to an
        // idle thread or starts a new one, with no thread limit. Threads that sit idle for 60
        // seconds end.
        this.delegate = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(), threadFactory)
    }

    /**
     * Needs a CacheDirProvider delegate because parentDir casts to it. The whole stream is copied
     * into a temp-named file, and both streams are closed even when reading or writing throws.
     */
    @Throws(IOException::class)
    fun writeTempCacheFile(url: String, stream: InputStream, extension: CacheExtension): File {
        // isTemp = true selects the extension's temp suffix, so getCachedFile, which only builds
        // final names, never returns this file.
        val fileName = cacheFileName(url, extension, true)
        val file = File(parentDir(), fileName)
        try {
            val output: OutputStream = FileOutputStream(file)
            try {
                // Copies in 1 KB chunks. Only -1 ends the loop; a read that returns 0 bytes writes
                // nothing and the loop reads again.
                val buffer = ByteArray(1024)
                while (true) {
                    val read = stream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                output.flush()
            } finally {
                output.close()
            }
        } finally {
            stream.close()
        }
        return file
    }

    /**
     * Exposes the delegate as a reflection Type, so the delegate must be one for this role.
     */
    override val javaType: Type
        get() = delegate as Type

    /**
     * Returns this instance itself, whatever the kind.
     */
    override fun b(): Any {
        return this
    }

    /**
     * Forwards to the delegate, which must be a WebViewProviderFactoryBoundaryInterface.
     */
    override fun getSupportedFeatures2(): Array<String> {
        return (delegate as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Wrapping the collector with the caller's coroutine context lets it check that the block
        // emits from that context. releaseIntercepted in the finally block frees the continuation
        // it holds, even when the block throws.
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            (delegate as suspend (FlowCollector<Any?>) -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    /**
     * Decodes a ResponseBody with the kind-8 TypeAdapter. Strict mode rejects lenient JSON syntax,
     * and the body is closed in the finally block even when parsing fails.
     */
    override fun convert(value: Any?): Any? {
        val responseBody = value as ResponseBody
        val charStream: Reader = responseBody.charStream()
        val jsonReader = JsonReader(charStream)
        jsonReader.isLenient = false
        return try {
            val result = (delegate as TypeAdapter<*>).read(jsonReader)
            // After one value has been read, anything except the end of the document fails. For
            // example, the body {"a":1}{"b":2} throws JsonIOException after reading the first
            // object.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
            result
        } finally {
            responseBody.close()
        }
    }

    /**
     * The kind for this method must hold a WebViewProviderFactoryBoundaryInterface delegate.
     */
    override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface {
        // Unsafe cast, but we know that the object returned from createWebView() is a
        // WebViewProviderBoundaryInterface instance, that's why we wouldn't get
        // ClassCastException here.
        return Common.castToSuppLibClass(
            WebViewProviderBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
        ) as WebViewProviderBoundaryInterface
    }

    /**
     * Checks whether the text in [start, end) equals the stored string. A match returns false
     * after updating rasterizer.cacheFlags; a mismatch returns true. A null stored string never
     * matches.
     */
    override fun handleEmoji(sequence: CharSequence, start: Int, end: Int, rasterizer: EmojiRasterizer): Boolean {
        return if (TextUtils.equals(sequence.subSequence(start, end), delegate as String?)) {
            // (cacheFlags and 3) or 4 keeps only the two low bits and then sets the 4 bit. For
            // example, 11 gives 3, then 7.
            rasterizer.cacheFlags = rasterizer.cacheFlags and 3 or 4
            false
        } else true
    }

    @Throws(EOFException::class)
    override fun getResource(name: String): Entry {
        // Returns the EntrySource's entry at index 0 for any name.
        return (delegate as EntrySource).entryAt(0)
    }

    /**
     * The result is a zero rect plus "noOutputDevice". UI mode type NORMAL maps to MOBILE and
     * TELEVISION to CTV; any other value, or no manager, gives OTHER.
     */
    fun buildDeviceInfo(view: View?): JSONObject {
        var noOutputDevice = false
        val deviceInfoJson = ViewJson.createRect(0, 0, 0, 0)
        val uiModeManager: UiModeManager? = DeviceUiMode.uiModeManager
        val category = if (uiModeManager != null) {
            when (uiModeManager.currentModeType) {
                Configuration.UI_MODE_TYPE_NORMAL -> DeviceCategory.MOBILE
                Configuration.UI_MODE_TYPE_TELEVISION -> DeviceCategory.CTV
                else -> DeviceCategory.OTHER
            }
        } else {
            DeviceCategory.OTHER
        }
        // The output monitor is only consulted for CTV; every other category uses UNKNOWN. So
        // noOutputDevice is true only on a television whose monitor reports NOT_DETECTED.
        val status = if (category != DeviceCategory.CTV) OutputStatus.UNKNOWN else OutputDeviceMonitor.status
        when (status) {
            OutputStatus.NOT_DETECTED -> noOutputDevice = true
            else -> {}
        }

        // If the put fails, the error is logged and the zero rect is still returned without the
        // flag.
        try {
            deviceInfoJson.put("noOutputDevice", noOutputDevice)
        } catch (e: JSONException) {
            ViewabilityLog.error("Error with setting output device status", e)
        }
        return deviceInfoJson
    }

    /**
     * Returns a new handle after registering a kind-9 TaskCallback around it with the same scope.
     */
    override fun create(scope: BindingScope): Any {
        val handle = BindingHandle(scope)
        scope.register(TaskCallback(handle, 9))
        return handle
    }

    override fun getStatics(): StaticsBoundaryInterface {
        // Unsafe cast, but we know that the object returned from getStatics() is a
        // StaticsBoundaryInterface instance, that's why we wouldn't get ClassCastException
        // here.
        return Common.castToSuppLibClass(
            StaticsBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).getStatics()
        ) as StaticsBoundaryInterface
    }

    /**
     * When the behavior allows dismissal, the view is moved one full width sideways and made fully
     * transparent, and the method returns true. Otherwise the view is left unchanged and the
     * method returns false.
     */
    override fun perform(view: View): Boolean {
        val behavior = delegate as SwipeDismissBehavior<*>
        if (behavior.canSwipeDismissView(view)) {
            val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val direction = behavior.currentSwipeDirection
            // Moves left (negative width) for start-to-end in RTL or end-to-start in LTR. For
            // example, an LTR view 300 px wide with END_TO_START shifts by -300. Any other
            // direction value shifts right by the width.
            view.offsetLeftAndRight(
                if (direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && isRtl ||
                    direction == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !isRtl
                ) -view.width else view.width
            )
            view.alpha = 0.0f
            return true
        }
        return false
    }

    override fun getUri(): Uri {
        // Non-null only for kinds whose constructor stored a Uri, such as Uri.EMPTY from the
        // kind-only constructor.
        return delegate as Uri
    }

    /**
     * Resolves the models into states, with a null list giving an empty one. It then compares the
     * states and base drawable with those the view was tagged with last time, and only rebuilds
     * when either differs. The delegate must be an ImageLoader because createLayerDrawable casts
     * it.
     */
    fun setBackgroundList(
        context: BindingContext,
        drawable: Drawable?,
        target: View,
        drawableModels: List<BackgroundModel>?
    ) {
        val resources = target.resources

        val metrics = resources.getDisplayMetrics()
        val resolver = context.expressionResolver
        val states = drawableModels?.map { j ->
            j.resolveDrawableModel(
                displayMetrics = metrics,
                resolver = resolver
            )
        }.orEmpty()

        val altData = target.getTag(R.id.div_background_alt_data)
        val altDrawableData = altData as? List<*>
        val prevBaseDrawable = target.getTaggedDrawable()
        // List == compares element by element with equals, and drawable == uses the Drawable's
        // equals. A first bind has no tags, so null != states and the method always builds.
        if (altDrawableData == states && prevBaseDrawable == drawable) {
            return
        }
        // Null when there are no states and no base drawable; setLayeredBackground then installs
        // only the carried-over marker layer, if there is one.
        val result = context.createLayerDrawable(drawable, target, states)
        target.setLayeredBackground(result)

        target.setTag(R.id.div_background_alt_data, states)
        // Clearing the unfocused-list tag means a later setStateBackground call compares null with
        // a non-null list and always rebuilds.
        target.setTag(R.id.if_false_alt_data, null)
        target.setTag(R.id.div_background_alt_base_drawable, drawable)
    }

    /**
     * Builds a StateListDrawable with two entries. The focused entry stacks onUnfocusedStateList's
     * layers over nothing but the base drawable, and a wildcard entry stacks the main list's
     * layers the same way. Like setBackgroundList, it skips the rebuild when all three tagged
     * inputs are equal.
     */
    fun View.setStateBackground(
        context: BindingContext,
        drawable: Drawable?,
        onStateChangedList: List<BackgroundModel>?,
        onUnfocusedStateList: List<BackgroundModel>,
    ) {
        val metrics = resources.getDisplayMetrics()
        val resolver = context.expressionResolver
        val states = onStateChangedList?.map { j ->
            j.resolveDrawableModel(
                displayMetrics = metrics,
                resolver = resolver
            )
        }.orEmpty()
        // Unlike the main list, onUnfocusedStateList is non-null, so it is always resolved.
        val onUnfocusedDrawables = onUnfocusedStateList.map { j ->
            j.resolveDrawableModel(
                displayMetrics = metrics,
                resolver = resolver
            )
        }

        val onStateChangedData = getTag(R.id.div_background_alt_data) as? List<*>
        val unfocusedStateChangedData = getTag(R.id.if_false_alt_data) as? List<*>
        val prevBaseDrawable = getTaggedDrawable()

        if (onStateChangedData == states &&
            unfocusedStateChangedData == onUnfocusedDrawables &&
            prevBaseDrawable == drawable
        ) {
            return
        }

        // StateListDrawable uses the first entry whose state matches, so the focused entry must be
        // added before the wildcard, which matches every state.
        val result: Drawable = StateListDrawable().apply {
            val focusedStateDrawable = context.createLayerDrawable(
                drawable,
                this@setStateBackground,
                onUnfocusedDrawables
            )
            addState(intArrayOf(android.R.attr.state_focused), focusedStateDrawable)

            // With neither a main list nor a base drawable, no wildcard entry is added, so an
            // unfocused view shows nothing from this drawable.
            if (onStateChangedList != null || drawable != null) {
                val defaultStateDrawable = context.createLayerDrawable(
                    drawable,
                    this@setStateBackground,
                    states
                )
                addState(StateSet.WILD_CARD, defaultStateDrawable)
            }
        }

        setLayeredBackground(result)

        setTag(R.id.div_background_alt_data, states)
        // Tagging the unfocused list lets the next call compare all three inputs.
        setTag(R.id.if_false_alt_data, onUnfocusedDrawables)
        setTag(R.id.div_background_alt_base_drawable, drawable)
    }

    override fun onPanelClosed(menu: MenuModel) {}

    /**
     * Handles share and delete from a file row's popup. The FileMenuListener's kind selects the
     * target type: 20 means a File in FileListFragment, and any other kind means a
     * RecentFileRecord in AllRecentFilesFragment. The method returns false in every path, except
     * when the kind-20 delete path is missing a dialog view, where it throws.
     */
    override fun onMenuItemClick(menu: MenuModel, item: MenuItem): Boolean {
        val dialogItem = (delegate as PopupHolder).listener as FileMenuListener?
        if (dialogItem != null) {
            when (dialogItem.kind) {
                20 -> {
                    val itemId = item.getItemId()

                    val file = dialogItem.target as File
                    val frag = dialogItem.fragment as FileListFragment

                    if (itemId == R.id.share_file_recent) {
                        try {
                            Analytics.logEvent("file_shared")
                        } catch (e: java.lang.Exception) {
                            Log.e("Analytics", "Failed to send event", e)
                        }
                        val shareIt = Intent(Intent.ACTION_SEND)
                        // The authority is the package name plus ".provider", which must match a
                        // declared FileProvider. In this branch a failure from getUriForFile is
                        // not caught.
                        val uri = FileProvider.getUriForFile(
                            frag.requireActivity(), frag.requireActivity()
                                .getPackageName() + ".provider", file
                        )
                        val extens = file.name
                        // The MIME type is derived from the file name alone.
                        val mimetype = Helpers.mimeTypeOf(extens)
                        Log.e("***MimEtype", "MimeType is $mimetype")

                        Premium.ignoreNextAppStart()

                        shareIt.type = mimetype
                        // Grants the receiving app read access to the content URI placed in
                        // EXTRA_STREAM.
                        shareIt.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        shareIt.putExtra(Intent.EXTRA_STREAM, uri)
                        frag.startActivity(Intent.createChooser(shareIt, "Share Image Using"))
                    } else if (itemId == R.id.delete_file_recent) {
                        val inflate: View =
                            frag.getLayoutInflater().inflate(R.layout.delete_recent_dialog, null, false)
                        // missingId follows which lookup failed, first nooLin and then yesLin, so
                        // the exception below names the view that is missing.
                        var missingId = R.id.nooLin
                        val noLayout =
                            Common.findChildViewById(R.id.nooLin, inflate) as AppCompatTextView?
                        if (noLayout != null) {
                            missingId = R.id.yesLin
                            val yesLayout =
                                Common.findChildViewById(R.id.yesLin, inflate) as AppCompatTextView?
                            if (yesLayout != null) {
                                // The root of delete_recent_dialog must be a CardView, or this
                                // cast throws.
                                val card =
                                    inflate as CardView
                                val dialog = Dialog(
                                    frag.requireActivity(),
                                    R.style.style_dialog
                                )
                                // Window features must be requested before setContentView.
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                                dialog.setCancelable(true)
                                dialog.setContentView(card)
                                val window = dialog.window
                                // Replaces the style's window background with transparent, which
                                // leaves the card as the visible surface.
                                window!!.setBackgroundDrawableResource(
                                    android.R.color.transparent
                                )

                                // This branch passes kinds 1 and 2 to the dismiss and delete
                                // listeners, while the recent-records branch below passes 2 and 3.
                                noLayout.setOnClickListener(
                                    DismissClickListener(
                                        dialog,
                                        1
                                    )
                                )
                                yesLayout.setOnClickListener(
                                    DeleteConfirmListener(
                                        dialog,
                                        frag,
                                        file,
                                        2
                                    )
                                )

                                dialog.show()
                                // Returns after showing the dialog; the deletion happens later, if
                                // the yes view is clicked.
                                return false
                            }
                        }

                        // Reached only when one of the two lookups returned null.
                        throw NullPointerException("Missing required view with ID: " + inflate.getResources()
                            .getResourceName(missingId))
                    }
                }
                else -> {
                    val itemId = item.getItemId()

                    val record = dialogItem.target as RecentFileRecord
                    val frag = dialogItem.fragment as AllRecentFilesFragment

                    if (itemId == R.id.share_file_recent) {
                        try {
                            val file = File(record.path)
                            val shareIt = Intent(Intent.ACTION_SEND)
                            val uri = FileProvider.getUriForFile(
                                frag.requireActivity(), frag.requireActivity()
                                    .getPackageName() + ".provider", file
                            )
                            val extens = file.getName()
                            val mimetype = Helpers.mimeTypeOf(extens)
                            Log.e("***MimEtype", "MimeType is $mimetype")

                            Premium.ignoreNextAppStart()

                            shareIt.type = mimetype
                            shareIt.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            shareIt.putExtra(Intent.EXTRA_STREAM, uri)
                            frag.startActivity(Intent.createChooser(shareIt, "Share Image Using"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else if (itemId == R.id.delete_file_recent) {
                        val dialog = Dialog(frag.requireActivity(), R.style.style_dialog)
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        dialog.setCancelable(true)
                        dialog.setContentView(R.layout.delete_recent_dialog)

                        val window = dialog.window
                        window!!.setBackgroundDrawableResource(android.R.color.transparent)

                        // These lookups run after setContentView; a missing view makes the
                        // non-null cast throw.
                        val nooLin = dialog.findViewById<View>(R.id.nooLin) as AppCompatTextView
                        val yesLin = dialog.findViewById<View>(R.id.yesLin) as AppCompatTextView

                        nooLin.setOnClickListener(
                            DismissClickListener(
                                dialog, 2
                            )
                        )
                        yesLin.setOnClickListener(
                            DeleteConfirmListener(
                                dialog,
                                frag,
                                record,
                                3
                            )
                        )

                        dialog.show()
                    }
                }
            }
        }

        return false
    }

    /**
     * Evaluates with this instance as the evaluator. An EvalException passes through unchanged,
     * while any other exception is wrapped, with an empty message when it has none.
     */
    fun evaluate(expr: EvalExpression): Any? {
        try {
            return expr.eval(this)
        } catch (e: EvalException) {
            throw e
        } catch (e: Exception) {
            throw EvalException(e.message ?: "", e)
        }
    }

    override fun isUri(obj: Any): Boolean {
        // True only for Uri instances.
        return if (obj is Uri) true else false
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 21 expects an IntArray in delegate.
            21 -> String.format("FeatureTable[lookupListIndiciesCount=%d]", (delegate as IntArray).size)
            else -> super.toString()
        }
    }

    /**
     * Checks final names in the order JSON, ZIP, GZIP and returns the first file that exists, or
     * null. Each parentDir call may create the cache directory.
     */
    fun getCachedFile(url: String): File? {
        val jsonFile = File(parentDir(), cacheFileName(url, CacheExtension.JSON, false))
        if (jsonFile.exists()) {
            return jsonFile
        }
        val zipFile = File(parentDir(), cacheFileName(url, CacheExtension.ZIP, false))
        if (zipFile.exists()) {
            return zipFile
        }
        val gzipFile = File(parentDir(), cacheFileName(url, CacheExtension.GZIP, false))
        if (gzipFile.exists()) {
            return gzipFile
        }
        return null
    }

    /**
     * Needs a CacheDirProvider delegate. A plain file with the directory's name is deleted first
     * so that mkdirs can create the directory in its place.
     */
    fun parentDir(): File {
        val provider = delegate as CacheDirProvider
        val file = File(provider.appContext.cacheDir, "lottie_network_cache")
        if (file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * Converts each state into a drawable and stacks them in list order, with the base drawable
     * appended last. LayerDrawable draws index 0 first, so the base ends up on top. Returns null
     * only when there are no states and no base drawable.
     */
    fun BindingContext.createLayerDrawable(
        baseDrawable: Drawable?,
        target: View,
        drawableModels: List<BackgroundState>,
    ): LayerDrawable? {
        // mutate gives the base drawable its own state, so later changes to it do not spread to
        // other drawables that share the same constant state.
        baseDrawable?.mutate()

        val drawableMasks = mutableListOf<Drawable>()
        for (drawableModel in drawableModels) {
            // The cast runs for every state, including solid and gradient ones, so a
            // non-ImageLoader delegate fails on the first model.
            val imageLoader = this@ViewUtils.delegate as ImageLoader
            val divHost = divView

            val drawable: Drawable = when (drawableModel) {
                is ImageState -> {
                    ScalingImageDrawable().apply {
                        // Scales the 0..1 alpha to 0..255 with truncation; for example, 0.5 gives
                        // 127.5, which becomes 127.
                        alpha = (drawableModel.alpha * 255).toInt()
                        // Any scale other than FILL, FIT and STRETCH maps to NO_SCALE, just as the
                        // two alignments fall back to LEFT and TOP.
                        scale = when (drawableModel.scale) {
                            ImageScale.FILL -> ImageScaleType.FILL
                            ImageScale.FIT -> ImageScaleType.FIT
                            ImageScale.STRETCH -> ImageScaleType.STRETCH
                            else -> ImageScaleType.NO_SCALE
                        }
                        alignmentHorizontal = when (drawableModel.contentAlignmentHorizontal) {
                            HorizontalAlignment.CENTER -> HorizontalAlign.CENTER
                            HorizontalAlignment.RIGHT -> HorizontalAlign.RIGHT
                            else -> HorizontalAlign.LEFT
                        }
                        alignmentVertical = when (drawableModel.contentAlignmentVertical) {
                            VerticalAlignment.CENTER -> VerticalAlign.CENTER
                            VerticalAlignment.BOTTOM -> VerticalAlign.BOTTOM
                            else -> VerticalAlign.TOP
                        }
                        // The callback receives this drawable, the state, the target and the host.
                        // The load reference is registered with divHost against target.
                        val imageLoadRef = imageLoader.loadImage(
                            drawableModel.imageUrl.toString(),
                            ImageLoadCallback(target, this@createLayerDrawable, drawableModel, this, divHost)
                        )
                        divHost.addLoadReference(imageLoadRef, target)
                    }
                }
                is NinePatchState -> {
                    PatchDrawable().apply {
                        val imageLoadRef = imageLoader.loadImage(
                            drawableModel.imageUrl.toString(),
                            NinePatchLoadCallback(divHost, this, drawableModel)
                        )
                        divHost.addLoadReference(imageLoadRef, target)
                    }
                }
                is SolidState -> {
                    ColorDrawable(drawableModel.color)
                }
                is LinearGradientState -> {
                    LinearGradientDrawable(drawableModel.angle.toFloat(), drawableModel.colors.toIntArray())
                }
                is RadialGradientState -> {
                    // Only fixed and relative radii are accepted; any other radius type, or an
                    // unlisted relative value, throws NoWhenBranchMatchedException.
                    val gradientType: RadiusSpec = when (val radius = drawableModel.radius) {
                        is FixedRadiusValue -> FixedRadiusShape(radius.value)
                        is RelativeRadiusState -> RelativeRadiusShape(
                            when (radius.value) {
                                RelativeRadiusValue.FARTHEST_CORNER -> RadiusKind.FARTHEST_CORNER
                                RelativeRadiusValue.NEAREST_CORNER -> RadiusKind.NEAREST_CORNER
                                RelativeRadiusValue.FARTHEST_SIDE -> RadiusKind.FARTHEST_SIDE
                                RelativeRadiusValue.NEAREST_SIDE -> RadiusKind.NEAREST_SIDE
                                else -> throw NoWhenBranchMatchedException()
                            }
                        )
                        else -> throw NoWhenBranchMatchedException()
                    }
                    RadialGradientDrawable(
                        gradientType,
                        drawableModel.centerX.toCenter(),
                        drawableModel.centerY.toCenter(),
                        drawableModel.colors.toIntArray()
                    )
                }
                else -> throw NoWhenBranchMatchedException()
            }
            // Each layer is mutated, so its state is not shared with other drawables.
            drawable.mutate()?.let { drawableMasks.add(it) }
        }

        val drawableList = drawableMasks.toMutableList()
        if (baseDrawable != null) {
            drawableList.add(baseDrawable)
        }

        return if (drawableList.isNotEmpty()) {
            LayerDrawable(drawableList.toTypedArray())
        } else {
            null
        }
    }

    /**
     * The delegate must be a TaskCallback whose target is a ContextHolder; each call builds a new
     * AppUpdateService.
     */
    override fun getContextProvider(): Any {
        val context = ((delegate as TaskCallback).target as ContextHolder).context
        return AppUpdateService(context)
    }

    companion object {

        /**
         * Subscribes callback to the expressions that resolveDrawableModel reads for each
         * background and adds every subscription to subscriber. A null list does nothing, and null
         * items or unknown background types are skipped.
         */
        @JvmStatic
        fun observeBackground(
            backgrounds: List<*>?,
            resolver: ValueResolver,
            subscriber: SubscriptionHolder,
            callback: (Any?) -> Unit
        ) {
            if (backgrounds == null) {
                return
            }
            for (item in backgrounds) {
                when (val background = item as BackgroundModel?) {
                    is SolidBackground -> {
                        subscriber.addSubscription(background.value.color.observe(resolver, callback))
                    }
                    is ImageBackground -> {
                        val image = background.value
                        subscriber.addSubscription(image.alpha.observe(resolver, callback))
                        subscriber.addSubscription(image.imageUrl.observe(resolver, callback))
                        subscriber.addSubscription(image.contentAlignmentHorizontal.observe(resolver, callback))
                        subscriber.addSubscription(image.contentAlignmentVertical.observe(resolver, callback))
                        subscriber.addSubscription(image.preloadRequired.observe(resolver, callback))
                        subscriber.addSubscription(image.scale.observe(resolver, callback))
                        // Only blur filters have an observed expression, their radius; mirror
                        // filters and null entries add nothing.
                        image.filters?.forEach { filter ->
                            if (filter != null && filter !is RtlMirrorFilter && filter is BlurFilter) {
                                subscriber.addSubscription(filter.value.radius.observe(resolver, callback))
                            }
                        }
                    }
                    is LinearGradientBackground -> {
                        val gradient = background.value
                        subscriber.addSubscription(gradient.angle.observe(resolver, callback))
                        subscriber.addSubscription(gradient.colors.observe(resolver, callback))
                    }
                    is RadialGradientBackground -> {
                        val gradient = background.value
                        subscriber.addSubscription(gradient.colors.observe(resolver, callback))
                        observeCenter(subscriber, gradient.centerX, resolver, callback)
                        observeCenter(subscriber, gradient.centerY, resolver, callback)
                        when (val radius = gradient.radius) {
                            is FixedRadius -> {
                                val size = radius.value
                                subscriber.addSubscription(size.unit.observe(resolver, callback))
                                subscriber.addSubscription(size.value.observe(resolver, callback))
                            }
                            is RelativeRadius -> {
                                subscriber.addSubscription(radius.value.value.observe(resolver, callback))
                            }
                            else -> {}
                        }
                    }
                    is NinePatchBackground -> {
                        val ninePatch = background.value
                        subscriber.addSubscription((ninePatch.imageUrl as ValueExpression).observe(resolver, callback))
                        val insets = ninePatch.insets as EdgeInsets?
                        if (insets != null) {
                            subscriber.addSubscription(insets.left.observe(resolver, callback))
                            subscriber.addSubscription(insets.top.observe(resolver, callback))
                            subscriber.addSubscription(insets.right.observe(resolver, callback))
                            subscriber.addSubscription(insets.bottom.observe(resolver, callback))
                        }
                    }
                    else -> {}
                }
            }
        }

        // Widens Long arguments to Double where the function declares a NUMBER parameter.
        @JvmStatic
        fun convertArguments(function: EvalFunction, args: ArrayList<Any?>): ArrayList<Any?> {
            val declaredArgs = function.declaredArgs()
            val result = ArrayList<Any?>(args.size)
            for ((index, value) in args.withIndex()) {
                // Arguments past the last declared one reuse its type; for example, with declared
                // (STRING, NUMBER) and three arguments, index 2 is checked against NUMBER. With no
                // declared arguments, lastIndex is -1 and any argument fails this lookup.
                val declaredType = declaredArgs[minOf(index, declaredArgs.lastIndex)].type
                val isLong = value is Long
                // Every value must be one of these types; null or any other class throws even when
                // no conversion would be needed.
                val actualType = when (value) {
                    is Long -> ValueType.INTEGER
                    is Double -> ValueType.NUMBER
                    is Boolean -> ValueType.BOOLEAN
                    is String -> ValueType.STRING
                    is DateTimeValue -> ValueType.DATETIME
                    is ColorValue -> ValueType.COLOR
                    is UrlValue -> ValueType.URL
                    is JSONObject -> ValueType.DICT
                    is JSONArray -> ValueType.ARRAY
                    null -> throw EvalException("Unable to find type for null", null)
                    else -> throw EvalException(
                        "Unable to find type for " + value.javaClass.name,
                        null
                    )
                }
                var converted = value
                // Only a Long passed where NUMBER is declared changes; for example, 5L becomes
                // 5.0. A Long for INTEGER and every other value are kept as they are.
                if (declaredType != actualType && isLong && declaredType == ValueType.NUMBER) {
                    converted = (value as Number).toLong().toDouble()
                }
                result.add(converted)
            }
            return result
        }

        @JvmStatic
        fun <T : Comparable<T>> compare(comparison: ComparisonOperator, left: T, right: T): Boolean {
            return when (comparison) {
                is Less -> left.compareTo(right) < 0
                is LessOrEqual -> left.compareTo(right) <= 0
                is GreaterOrEqual -> left.compareTo(right) >= 0
                is Greater -> left.compareTo(right) > 0
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun cacheFileName(url: String, extension: CacheExtension, isTemp: Boolean): String {
            val suffix = if (isTemp) extension.tempExtension() else extension.extension
            var name = url.replace(Regex("\\W+"), "")
            // The name part plus the suffix is kept within 242 characters.
            val maxLength = 242 - suffix.length
            // names that would be too long are replaced by their MD5 hex digest
            if (name.length > maxLength) {
                val digest = try {
                    MessageDigest.getInstance("MD5")
                } catch (e: NoSuchAlgorithmException) {
                    // Without MD5, the name is cut to maxLength instead of being hashed.
                    name = name.substring(0, maxLength)
                    return "lottie_cache_$name$suffix"
                }
                val bytes = digest.digest(name.toByteArray())
                val builder = StringBuilder()
                for (byte in bytes) {
                    // %02x prints a negative byte as its unsigned value, so each of the 16 digest
                    // bytes gives exactly two hex digits, for a 32-character name.
                    builder.append(String.format("%02x", byte))
                }
                name = builder.toString()
            }
            return "lottie_cache_$name$suffix"
        }

        @JvmStatic
        fun View.getTaggedDrawable(): Drawable? {
            // Null when the tag is missing or does not hold a Drawable.
            return getTag(R.id.div_background_alt_base_drawable) as? Drawable
        }

        /**
         * A fixed center converts its value and unit to pixels with the display metrics; a
         * relative center keeps its evaluated number as a float.
         */
        @JvmStatic
        fun resolveSize(
            center: CenterModel,
            displayMetrics: DisplayMetrics,
            resolver: ValueResolver,
        ): CenterValue = when (center) {
            is FixedCenter -> {
                val spec = center.value
                val px = DivHelpers.lengthToPx(
                    (spec.value.evaluate(resolver) as Number).toLong(),
                    spec.unit.evaluate(resolver) as SizeUnit,
                    displayMetrics
                )
                FixedCenterState(px)
            }
            is RelativeCenter -> {
                RelativeCenterState((center.value.value.evaluate(resolver) as Number).toDouble().toFloat())
            }
            else -> throw NoWhenBranchMatchedException()
        }

        /**
         * Evaluates each model's expressions once with the current resolver and keeps the results
         * in an immutable state. An expression that yields an unexpected type fails its cast.
         */
        @JvmStatic
        fun BackgroundModel.resolveDrawableModel(
            displayMetrics: DisplayMetrics,
            resolver: ValueResolver
        ): BackgroundState = when (val model = this@resolveDrawableModel) {
            is LinearGradientBackground -> {
                val angle = (model.value.angle.evaluate(resolver) as Number).toLong()
                // Out-of-range angles are clamped rather than wrapped; for example, 3000000000
                // becomes 2147483647.
                val angleInt = angle.clampToInt()

                LinearGradientState(
                    angleInt,
                    model.value.colors.evaluate(resolver)
                )
            }
            is RadialGradientBackground -> {
                val centerX = resolveSize(model.value.centerX, displayMetrics, resolver)
                val gradient = model.value
                val centerY = resolveSize(gradient.centerY, displayMetrics, resolver)
                val colors = gradient.colors.evaluate(resolver)

                val shape: Common = when (val type = gradient.radius) {
                    is FixedRadius -> FixedRadiusValue(
                        DivHelpers.sizeToPx(type.value, displayMetrics, resolver)
                    )
                    is RelativeRadius -> RelativeRadiusState(
                        type.value.value.evaluate(resolver) as RelativeRadiusValue
                    )
                    else -> throw NoWhenBranchMatchedException()
                }

                RadialGradientState(centerX, centerY, colors, shape)
            }
            is ImageBackground -> {
                val alpha = (model.value.alpha.evaluate(resolver) as Number).toDouble()
                val image = model.value
                val horizontal = image.contentAlignmentHorizontal.evaluate(resolver) as HorizontalAlignment
                val vertical = image.contentAlignmentVertical.evaluate(resolver) as VerticalAlignment
                val imageUrl = image.imageUrl.evaluate(resolver) as Uri
                val preloadRequired = image.preloadRequired.evaluate(resolver) as Boolean
                val scale = image.scale.evaluate(resolver) as ImageScale
                val filters = image.filters?.map { filter ->
                    when (filter) {
                        is BlurFilter -> {
                            val radius = (filter.value.radius.evaluate(resolver) as Number).toLong()
                            val intRadius = radius.clampToInt()
                            BlurFilterState(intRadius, filter)
                        }
                        is RtlMirrorFilter -> MirrorFilterState(filter)
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                // Alpha is evaluated a second time here. The flag is true only for an alpha of
                // exactly 1.0 with a null or empty filter list.
                val isVectorCompatible =
                    (image.alpha.evaluate(resolver) as Number).toDouble() == 1.0 && image.filters.isNullOrEmpty()
                ImageState(alpha, horizontal, vertical, imageUrl, preloadRequired, scale, filters, isVectorCompatible)
            }
            is SolidBackground -> SolidState(
                (model.value.color.evaluate(resolver) as Number).toInt()
            )
            is NinePatchBackground -> {
                val imageUrl = (model.value.imageUrl as ValueExpression).evaluate(resolver) as Uri
                // Unlike observeBackground, this branch requires non-null insets, and each side is
                // clamped to Int.
                val insets = (model.value.insets as EdgeInsets).run {
                    val left = (left.evaluate(resolver) as Number).toLong().clampToInt()
                    val top = (top.evaluate(resolver) as Number).toLong().clampToInt()
                    val right = (right.evaluate(resolver) as Number).toLong().clampToInt()
                    val bottom = (bottom.evaluate(resolver) as Number).toLong().clampToInt()
                    Rect(left, top, right, bottom)
                }
                NinePatchState(imageUrl, insets)
            }
            else -> throw NoWhenBranchMatchedException()
        }

        /**
         * Always replaces the background with a new LayerDrawable that holds the given drawable,
         * or nothing when it is null. If the old background carried the marker layer, a marker is
         * put back on top.
         */
        @JvmStatic
        fun View.setLayeredBackground(drawable: Drawable?) {
            val layers = ArrayList<Drawable>()
            if (drawable != null) {
                layers.add(drawable)
            }
            val previous = background as? LayerDrawable
            // the marker layer of the previous background is carried over on top
            val hasMarkerLayer = previous?.findDrawableByLayerId(2131231287) != null
            if (hasMarkerLayer) {
                // The marker is loaded again from resources using the same value as its layer id,
                // rather than reusing the old layer instance.
                val marker = ContextCompat.getDrawable(context, 2131231287)
                if (marker != null) {
                    layers.add(marker)
                }
            }
            background = LayerDrawable(layers.toTypedArray())
            if (hasMarkerLayer) {
                val layerDrawable = background as LayerDrawable
                // The id goes on the last index, where the marker was appended, so the next call
                // can find it again.
                layerDrawable.setId(layerDrawable.numberOfLayers - 1, 2131231287)
            }
        }

        /**
         * Clamps a Long into the Int range; angles, blur radii and nine-patch insets all pass
         * through this.
         */
        private fun Long.clampToInt(): Int = coerceIn(
            minimumValue = Int.MIN_VALUE.toLong(),
            maximumValue = Int.MAX_VALUE.toLong()
        ).toInt()
    }
}
