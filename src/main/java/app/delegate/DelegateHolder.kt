/*
 * Adapts one object, kept in a single untyped field, to many unrelated callback, provider and
 * helper roles, and each method casts that field to the type it needs. The constructor chosen
 * decides which methods can work: a view-utility object for Lottie parsing, a continuation for
 * HTTP callbacks, a tab layout, sheet dialog or menu delegate for UI events, a lazy repository for
 * stored values, or a two-int buffer for view bounds. Stored values go out through storeValue as
 * JSON with a type and an expiration time. parseVariable turns that same "type"/"value" shape back
 * into a variable. The ViewerModule constructor builds a provider chain in which a nested holder's
 * get() creates the update listener registry.
 */
package app.delegate

import android.content.Context
import android.content.IntentFilter
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.view.menu.MenuPresenter

import binding.BindingContext
import border.BorderView
import bridge.DelegateBridge
import cache.ValueCache

import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieResult
import com.airbnb.lottie.network.FileExtension as FileFormat
import com.bin.fileopener.binviewer.stack.ui.main_viewer.basic.ViewerModule
import com.google.android.play.core.appupdate.AppUpdateListenerRegistry

import core.Colors
import core.Variable
import database.DatabaseProvider
import descriptors.SerialDescriptor
import div.DivBorder
import divview.DivHelpers
import entries.EntrySource
import errors.ErrorCallback
import events.EventTracker
import expression.ExpressionResolver
import factory.RepositoryFactory
import geometry.RectJson

import http.Call
import http.Callback
import http.HttpException
import http.Invocation
import http.Response

import insets.Insets
import insets.OnApplyInsetsListener

import log.DebugLog
import logging.Logger

import menu.ActionMenuDelegate
import menu.MenuBuilder
import menu.MenuCallback

import org.json.JSONObject

import provider.Provider
import provider.Providers

import rawjson.RawJson
import rawjson.RawJsonRecord

import registry.Registry
import schema.SchemaKey
import severity.Severity

import sheet.EdgeToEdgeCallback
import sheet.SheetDialog

import sql.Statement
import statements.StatementCollector

import storage.ActionOnError
import storage.JsonRepository
import storage.StorageException

import support.Entry
import support.EntryReader
import support.Holder

import tabbed.TabItem
import tabbed.TabsController

import tabs.OnTabSelectedListener
import tabs.Tab
import tabs.TabLayout

import values.StoredValue

import variable.BooleanVariable
import variable.ColorVariable
import variable.DoubleVariable
import variable.IntegerVariable
import variable.StringVariable
import variable.UrlVariable
import variable.VariableType

import wiring.SingleArgFactory
import wiring.ThreeArgFactory
import wiring.TwoArgFactory

import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream

import kotlin.coroutines.Continuation

class DelegateHolder() : OnTabSelectedListener, Registry, Callback, MenuCallback, MenuPresenter.Callback, Provider,
    OnApplyInsetsListener, EntrySource {
    /**
     * Holds whatever the constructor was given. A method called on a holder built with a different
     * type throws ClassCastException at its cast, so callers must pair each holder with only the
     * methods that match its contents.
     */
    @JvmField
    var delegate: Any? = null

    constructor(value: Any?) : this() {
        this.delegate = value
    }

    // The second argument is accepted but not kept
    constructor(value: Any?, extra: Any?) : this() {
        this.delegate = value
    }

    // Picks the backing container by kind; anything else gets a two-int location buffer
    constructor(param: Int) : this() {
        // The IntArray(2) fallback is the reusable buffer that getViewRect passes to
        // getLocationOnScreen.
        this.delegate = when (param) {
            16 -> { HashSet<Any?>() }
            23 -> { ConcurrentHashMap<Any, Any>(16) }
            24 -> { LinkedHashSet<Any?>() }
            else -> { IntArray(2) }
        }
    }

    // Wires the cached providers for the app update manager
    constructor(module: ViewerModule) : this() {
        val holder = Holder(module, 21)
        val utilsProvider = Providers.cached(ViewUtils(holder, 18))
        val factoryProvider = Providers.cached(TwoArgFactory(7, holder, utilsProvider))
        // This nested holder wraps the same Holder, so as a Provider its get() reads the module
        // context from it and returns an AppUpdateListenerRegistry.
        val managerProvider = Providers.cached(DelegateHolder(holder))
        val combinedProvider = Providers.cached(ThreeArgFactory(factoryProvider, managerProvider, holder, 17))
        this.delegate = Providers.cached(SingleArgFactory(combinedProvider))
    }

    constructor(provider: DatabaseProvider) : this() {
        // Kotlin's lazy runs the factory on first access only, so storeValue builds the repository
        // the first time it reads the value. Later calls reuse that repository.
        this.delegate = lazy(RepositoryFactory(provider, 0))
    }

    /**
     * Picks the format from the content type first and then from the url's path before any "?".
     * For example, "anim.lottie?v=2" becomes "anim.lottie" and is read as ZIP. The url must have a
     * non-empty part before "?", because an empty url leaves an empty array and indexing [0]
     * throws. The cacheKey value itself is only checked for null: when it is set, the stream is
     * first written to a temp file and the url becomes Lottie's cache key; otherwise the stream is
     * parsed directly with no cache key.
     */
    fun parseComposition(
        context: Context,
        url: String,
        inputStream: InputStream,
        contentType: String?,
        cacheKey: String?
    ): LottieResult<*> {
        val actualContentType = contentType ?: "application/json"
        val viewUtils = delegate as ViewUtils
        // Assigned in exactly one branch so the rename step below can rebuild the same cache file
        // name.
        val fileFormat: FileFormat

        return when {
            actualContentType.contains("application/zip") ||
                    actualContentType.contains("application/x-zip") ||
                    actualContentType.contains("application/x-zip-compressed") ||
                    url.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].endsWith(".lottie") -> {
                DebugLog.debug()
                fileFormat = FileFormat.ZIP

                if (cacheKey != null) {
                    val file = viewUtils.writeTempCacheFile(url, inputStream, fileFormat)
                    LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(FileInputStream(file)), url)
                } else {
                    LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(inputStream), null)
                }
            }

            actualContentType.contains("application/gzip") ||
                    actualContentType.contains("application/x-gzip") ||
                    url.split("\\?".toRegex())
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()[0]
                        .endsWith(".tgs") -> {
                DebugLog.debug()
                fileFormat = FileFormat.GZIP

                if (cacheKey != null) {
                    val file = viewUtils.writeTempCacheFile(url, inputStream, fileFormat)
                    LottieCompositionFactory.fromJsonInputStreamSync(GZIPInputStream(FileInputStream(file)), url)
                } else {
                    LottieCompositionFactory.fromJsonInputStreamSync(GZIPInputStream(inputStream), null)
                }
            }

            else -> {
                DebugLog.debug()
                fileFormat = FileFormat.JSON

                if (cacheKey != null) {
                    val jsonFile = viewUtils.writeTempCacheFile(url, inputStream, fileFormat)
                    LottieCompositionFactory.fromJsonInputStreamSync(FileInputStream(jsonFile.absolutePath), url)
                } else {
                    LottieCompositionFactory.fromJsonInputStreamSync(inputStream, null)
                }
            }
        }.also { result ->
            // Once parsed, the temporary cache file is renamed to its final name
            if (cacheKey != null && result.value != null) {
                // Every ".temp" in the full absolute path is removed to form the target path. If
                // renameTo fails, the composition is still returned and only a warning is logged.
                val fileName = ViewUtils.cacheFileName(url, fileFormat, true)
                val cachedFile = File(viewUtils.parentDir(), fileName)
                val renamedCachedFile = File(cachedFile.absolutePath.replace(".temp", ""))
                val renamed = cachedFile.renameTo(renamedCachedFile)
                renamedCachedFile.toString()
                DebugLog.debug()

                if (!renamed) {
                    DebugLog.warning("Unable to rename cache file ${cachedFile.absolutePath} to ${renamedCachedFile.absolutePath}.")
                }
            }
        }
    }

    override fun get(name: String): StoredValue? {
        return (delegate as ValueCache).get(name) as StoredValue?
    }

    fun get(descriptor: SerialDescriptor, key: SchemaKey): Any? {
        // Two-level lookup: a missing descriptor yields null. A stored value that is not a Map
        // throws ClassCastException.
        @Suppress("UNCHECKED_CAST")
        return (delegate as ConcurrentHashMap<SerialDescriptor, Any>)[descriptor]?.let { it as Map<*, *> }?.get(key)
    }

    // Runs the tab's click action when it is enabled
    override fun onTabClicked(tab: Tab) {
        val layout = delegate as TabLayout
        // No host means no controller to act on, so the click is ignored.
        if (layout.host == null) {
            return
        }
        val position = tab.position
        val items = layout.items
        if (items != null) {
            // The tab's position indexes straight into items, so items must have an entry at every
            // tab position.
            val tabItem = items[position] as TabItem?
            val action = tabItem?.run { item.action }
            if (action != null) {
                val clickHandler = ((layout.host as DelegateBridge).owner as TabsController).clickHandler
                if (action.callbacks != null) {
                    Logger.level
                    Logger.isEnabled(Severity.WARNING)
                }
                val bindingContext = clickHandler.bindingContext
                val divView = bindingContext.divView
                val actionHandler = divView?.actionHandler
                val actionBinder = clickHandler.actionBinder
                val resolver = bindingContext.expressionResolver
                // The enabled flag is an expression evaluated against the binding context's
                // resolver at click time. Only a true result runs the action, which is reported
                // with the "click" reason.
                if (action.isEnabled.evaluate(resolver) as Boolean) {
                    actionBinder.handleAction(divView, resolver, action, "click", null, actionHandler)
                }
            }
        }
    }

    override fun onTabSelected(tab: Tab) {
        // Keeps the pager on the same page as the selected tab; nothing happens without a host.
        val host = (delegate as TabLayout).host ?: return
        val position = tab.position
        ((host as DelegateBridge).owner as TabsController).pager.setCurrentItem(position)
    }

    override fun applyWindowInsets(view: View, insets: Insets): Insets {
        val dialog = delegate as SheetDialog

        // Drops the callback built from earlier insets before making a new one, so the behavior
        // never keeps stale insets.
        dialog.edgeToEdgeCallback?.let { dialog.behavior.callbacks.remove(it) }

        val callback = EdgeToEdgeCallback(dialog.sheetContainer, insets)
        dialog.edgeToEdgeCallback = callback
        callback.setWindow(dialog.window)

        val behavior = dialog.behavior
        val newCallback = dialog.edgeToEdgeCallback
        val callbacks = behavior.callbacks
        // The contains check stops the same callback from being added twice. The insets are
        // returned unchanged, not consumed.
        if (!callbacks.contains(newCallback)) {
            callbacks.add(newCallback)
        }

        return insets
    }

    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        (delegate as ActionMenuDelegate).checkCloseActionMenu(menu)
    }

    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        val callback = (delegate as ActionMenuDelegate).window.callback
        // Tells the window callback a submenu opened under the support action bar feature. It
        // returns true even when there is no window callback.
        callback?.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, subMenu)
        return true
    }

    @Throws(EOFException::class)
    override fun getEntry(name: String): Entry {
        return (delegate as EntryReader).readEntry(name)
    }

    override fun onFailure(call: Call, throwable: Throwable) {
        @Suppress("UNCHECKED_CAST")
        (delegate as Continuation<Any?>).resumeWith(Result.failure(throwable))
    }

    /**
     * Resumes the continuation exactly once on every path. A success with a null body becomes a
     * KotlinNullPointerException naming the declaring class and method taken from the request's
     * Invocation tag, and a missing tag makes the !! throw. A non-successful response becomes an
     * HttpException wrapping the response.
     */
    override fun onResponse(call: Call, response: Response) {
        @Suppress("UNCHECKED_CAST")
        val continuation = delegate as Continuation<Any?>
        if (response.raw.isSuccessful) {
            val body = response.body
            if (body == null) {
                val request = call.request()
                val invocation = Invocation::class.java.cast(request.tags.get(Invocation::class.java))!!
                val method = invocation.method
                val declaringClass = method.declaringClass
                val message = "Response from " + declaringClass.name + "." + method.name +
                        " was null but response body type was declared as non-null"
                continuation.resumeWith(Result.failure(KotlinNullPointerException(message)))
            } else {
                continuation.resumeWith(Result.success(body))
            }
        } else {
            continuation.resumeWith(Result.failure(HttpException(response)))
        }
    }

    // Returns the view's on-screen bounds as JSON, or an empty rect without a view
    fun getViewRect(view: View?): JSONObject {
        if (view == null) {
            return RectJson.create(0, 0, 0, 0)
        }
        // Size comes from the view while position is written into the shared buffer. For example,
        // a 300x50 view at screen (40, 120) yields create(40, 120, 300, 50).
        val width = view.width
        val height = view.height
        val location = delegate as IntArray
        view.getLocationOnScreen(location)
        return RectJson.create(location[0], location[1], width, height)
    }

    fun track(context: BindingContext, message: String) {
        val dataTag = context.divView.dataTag
        (delegate as EventTracker).track(dataTag, message)
    }

    fun hideKeyboard() {
        // Does nothing when no view is held. "input_method" is the input method service name, and
        // flag 0 hides the keyboard with no extra conditions.
        val view = delegate as View?
        if (view != null) {
            (view.context.getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    // Stores the variable as raw JSON with an expiration time; true when no errors were reported
    fun storeValue(variable: Variable, lifetimeSeconds: Long, errorCallback: ErrorCallback): Boolean {
        // For example, a variable "theme" stored with lifetimeSeconds 60 at time T gets id
        // "stored_value_theme" and expiration_time T + 60000 ms. lifetimeSeconds * 1000 overflows
        // Long for values above about 9.2e15.
        val id = "stored_value_" + variable.name
        val value: Any? = when (variable) {
            is StringVariable, is IntegerVariable, is BooleanVariable, is DoubleVariable -> variable.value
            is UrlVariable, is ColorVariable -> variable.value.toString()
            else -> throw NoWhenBranchMatchedException()
        }
        val json = JSONObject()
        json.put("expiration_time", lifetimeSeconds * 1000 + System.currentTimeMillis())
        val type = when (variable) {
            is StringVariable -> VariableType.STRING
            is IntegerVariable -> VariableType.INTEGER
            is BooleanVariable -> VariableType.BOOLEAN
            is DoubleVariable -> VariableType.NUMBER
            is ColorVariable -> VariableType.COLOR
            is UrlVariable -> VariableType.URL
            else -> throw NoWhenBranchMatchedException()
        }
        json.put("type", type.value)
        json.put("value", value)
        val rawJsons: List<RawJson> = listOf(RawJsonRecord(id, json))
        val actionOnError = ActionOnError.ABORT_TRANSACTION
        // The in-memory cache is updated before the database write, so it holds the record even if
        // the transaction is aborted.
        val repository = (delegate as Lazy<*>).value as JsonRepository
        for (rawJson in rawJsons) {
            repository.cache.put(rawJson.id, rawJson)
        }
        // The database's statement executor must itself be a DelegateHolder wrapping a
        // DelegateBridge. Statements are collected into the list and run together under
        // ABORT_TRANSACTION.
        val executor = repository.database.statementExecutor as DelegateHolder
        val statements = ArrayList<Statement>()
        StatementCollector(4, executor, rawJsons).invoke(statements)
        val result = (executor.delegate as DelegateBridge).executeStatements(actionOnError, *statements.toTypedArray())
        val errors = ArrayList<StorageException>()
        // Every storage error is sent to errorCallback before returning, and the result is true
        // only when there were none.
        errors.addAll(JsonRepository.collectErrors(result.errors))
        for (error in errors) {
            errorCallback.onError(error)
        }
        return errors.isEmpty()
    }

    /**
     * Each call returns a new AppUpdateListenerRegistry. The held Holder's instance must be a
     * ViewerModule, or the cast throws.
     */
    override fun get(): Any {
        val context = ((delegate as Holder).instance as ViewerModule).context
        listOf(
            "UID: [", android.os.Process.myUid(), "]  PID: [",
            android.os.Process.myPid(), "] "
        ).joinToString("") + "AppUpdateListenerRegistry"
        IntentFilter("com.google.android.play.core.install.ACTION_INSTALL_STATUS")
        val manager = AppUpdateListenerRegistry()
        HashSet<Any?>()
        context.applicationContext
        return manager
    }

    companion object {
        // Border views apply the border themselves; other views only get a shadow elevation
        @JvmStatic
        fun applyElevation(resolver: ExpressionResolver, view: View, border: DivBorder?) {
            if (view is BorderView) {
                view.applyBorder(resolver, view, border)
            } else {
                // No elevation is given when there is no border, when it draws nothing, when
                // hasShadow is false, or when an explicit shadow is set. Only the remaining case
                // gets the dimension resource.
                val elevation =
                    if (border == null || DivHelpers.drawsNothing(
                            border
                        ) || !(border.hasShadow.evaluate(resolver) as Boolean) || border.shadow != null
                    ) {
                        0f
                    } else {
                        view.resources.getDimension(2131166075)
                    }

                // Assigning 0f rather than skipping clears any elevation left from an earlier
                // border on a reused view.
                view.elevation = elevation
            }
        }

        @JvmStatic
        fun parseVariable(json: JSONObject, type: VariableType, name: String): Variable {
            return when (type) {
                VariableType.STRING -> StringVariable(name, json.getString("value"))
                VariableType.INTEGER -> IntegerVariable(name, json.getLong("value"))
                VariableType.BOOLEAN -> BooleanVariable(name, json.getBoolean("value"))
                VariableType.NUMBER -> DoubleVariable(name, json.getDouble("value"))
                VariableType.COLOR -> ColorVariable(name, Colors.parse(json.getString("value")))
                VariableType.URL -> {
                    val value = json.getString("value")
                    // The string is only checked with java.net.URL and then stored as the string.
                    // For example, "not a url" has no protocol and becomes
                    // IllegalArgumentException("Invalid url not a url").
                    try {
                        URL(value)
                    } catch (e: MalformedURLException) {
                        throw IllegalArgumentException("Invalid url $value")
                    }
                    UrlVariable(name, value)
                }
            }
        }
    }
}
