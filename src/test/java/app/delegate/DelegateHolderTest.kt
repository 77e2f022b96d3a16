/*
 * Tests DelegateHolder, whose behaviour depends on the object given to its constructor. Each test
 * wraps one kind of delegate (cache, descriptor map, entry reader, tracker, tabs, sheet dialog,
 * menu, view, continuation or database provider) and checks the calls that kind serves. Two static
 * helpers, parseVariable and applyElevation, are called directly.
 */
package app.delegate

import android.app.Activity
import android.view.*
import android.view.inputmethod.InputMethodManager
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import border.BorderView
import bridge.DelegateBridge
import cache.ValueCache
import com.bin.fileopener.binviewer.stack.ui.main_viewer.basic.ViewerModule
import com.google.android.play.core.appupdate.AppUpdateManager
import core.Colors
import database.DatabaseProvider
import descriptors.SerialDescriptor
import div.DivBorder
import divview.*
import events.EventTracker
import expression.*
import http.*
import java.io.*
import java.lang.reflect.Proxy
import java.util.concurrent.*
import kotlin.coroutines.*
import menu.ActionMenuDelegate
import menu.MenuBuilder
import okhttp3.Protocol
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import provider.Provider
import schema.SchemaKey
import sheet.SheetDialog
import storage.StorageException
import support.EntryReader
import tabbed.*
import tabs.*
import tasks.Entry
import values.StoredValue
import variable.*

@RunWith(RobolectricTestRunner::class)
class DelegateHolderTest {
    // One activity, built through its full setup, serves as context and window for every test.
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun valuesEntriesTracking() {
        val cache = ValueCache().apply { put("a", StoredValue("a", 1)) }
        assertEquals(StoredValue("a", 1), DelegateHolder(cache).get("a"))
        assertNull(DelegateHolder(cache).get("b"))
        // Built from 23, the holder's delegate is a ConcurrentHashMap that the test fills
        // directly. Lookups go by descriptor, then by key, and a missing descriptor gives null.
        val descriptors = DelegateHolder(23)
        val key = SchemaKey("names")
        @Suppress("UNCHECKED_CAST")
        (descriptors.delegate as ConcurrentHashMap<Any, Any>)[SerialDescriptor("a")] = mapOf(key to 5)
        assertEquals(5, descriptors.get(SerialDescriptor("a"), key))
        assertNull(descriptors.get(SerialDescriptor("b"), key))

        val entry = Entry("a", byteArrayOf(1))
        assertSame(entry, DelegateHolder(EntryReader(mapOf("a" to entry))).getEntry("a"))
        // A missing entry is reported as EOFException, not as null.
        assertThrows(EOFException::class.java) { DelegateHolder(EntryReader(emptyMap())).getEntry("b") }

        val tracker = EventTracker()
        // Tracking records the view's dataTag paired with the event name.
        DelegateHolder(tracker).track(BindingContext(DivView().apply { dataTag = "card" }, ValueResolver()), "shown")
        assertEquals(listOf("card" to "shown"), tracker.events)

        val view = View(activity)
        activity.setContentView(view)
        view.layout(5, 6, 35, 46)
        // The expected JSON uses the on-screen location and the layout size: width 35 - 5 = 30 and
        // height 46 - 6 = 40. A null view gives all zeros.
        val (x, y) = IntArray(2).also { view.getLocationOnScreen(it) }
        assertEquals(JSONObject(mapOf("x" to x, "y" to y, "width" to 30, "height" to 40)).toString(), DelegateHolder(0).getViewRect(view).toString())
        assertEquals("""{"x":0,"y":0,"width":0,"height":0}""", DelegateHolder(0).getViewRect(null).toString())
    }

    @Test
    fun tabsSheetMenuAndKeyboard() {
        val resolver = ValueResolver().apply { set("enabled", true) }
        val binder = ActionBinder()
        val controller = TabsController(ClickHandler(BindingContext(DivView(), resolver), binder), Pager())
        val action = DivAction(ValueExpression.variable("enabled"), "div-action://go")
        val tabs = DelegateHolder(TabLayout(DelegateBridge(controller), listOf(TabItem(TabItem.Item("a", action)), null)))
        tabs.onTabClicked(Tab(0))
        tabs.onTabClicked(Tab(1))
        resolver.set("enabled", false)
        tabs.onTabClicked(Tab(0))
        DelegateHolder(TabLayout(null, listOf(TabItem(TabItem.Item("a", action))))).onTabClicked(Tab(0))
        // Of the four clicks only the first reaches the binder. Tab 1 has no item, the third comes
        // after enabled was set false, and a layout without a bridge does nothing.
        assertEquals(listOf(action), binder.handled)
        tabs.onTabSelected(Tab(2))
        // Selecting a tab moves the pager to that index.
        assertEquals(2, controller.pager.current)

        val dialog = SheetDialog(activity)
        val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 0)).build()
        val sheet = DelegateHolder(dialog)
        sheet.applyWindowInsets(dialog.sheetContainer, insets)
        // Applying insets twice still registers the edge-to-edge callback only once and returns
        // the insets unchanged. The container takes the 24-pixel top system-bar inset as padding.
        assertSame(insets, sheet.applyWindowInsets(dialog.sheetContainer, insets))
        assertEquals(listOf(dialog.edgeToEdgeCallback), dialog.behavior.callbacks)
        assertSame(dialog.window, dialog.edgeToEdgeCallback!!.window)
        assertEquals(24, dialog.sheetContainer.paddingTop)

        val calls = ArrayList<String>()
        // The proxy logs each window callback with its first argument and answers false or null.
        // This lets the menu calls be compared as text.
        activity.window.callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Window.Callback::class.java)) { _, m, args ->
            calls.add("${m.name} ${args?.first()}")
            if (m.returnType == Boolean::class.javaPrimitiveType) false else null
        } as Window.Callback
        val menus = DelegateHolder(ActionMenuDelegate(activity.window))
        val menu = MenuBuilder(activity)
        menus.onCloseMenu(menu, true)
        assertTrue(menus.onOpenSubMenu(menu))
        // Closing the menu reports onPanelClosed and opening a submenu reports onMenuOpened, both
        // with the same feature id.
        assertEquals(listOf("onPanelClosed 108", "onMenuOpened 108"), calls)

        val field = View(activity)
        activity.setContentView(field)
        val imm = activity.getSystemService(InputMethodManager::class.java)!!
        imm.showSoftInput(field, 0)
        // A holder with no view leaves the keyboard shown. Only the holder of the view the
        // keyboard was shown for hides it.
        DelegateHolder().hideKeyboard()
        assertTrue(shadowOf(imm).isSoftInputVisible)
        DelegateHolder(field).hideKeyboard()
        assertFalse(shadowOf(imm).isSoftInputVisible)
    }

    @Test
    fun httpCallbackResumesItsContinuation() {
        val results = ArrayList<Result<Any?>>()
        val callback = DelegateHolder(Continuation<Any?>(EmptyCoroutineContext) { results.add(it) })
        // The request carries an Invocation of this test method, so the null-body error can name
        // it.
        val method = javaClass.getMethod("httpCallbackResumesItsContinuation")
        val call = Call(Request("http://localhost/", mapOf(Invocation::class.java to Invocation(method, emptyList()))))
        fun raw(code: Int) = okhttp3.Response.Builder().request(okhttp3.Request.Builder().url("http://localhost/").build())
            .protocol(Protocol.HTTP_1_1).code(code).message("m").build()
        callback.onResponse(call, Response(raw(200), "body"))
        callback.onResponse(call, Response(raw(404), null))
        // The four calls resume in order: a 200 body with its value, a 404 with an HttpException,
        // a 200 with null body with an error naming the method, and a failure with its own
        // exception.
        callback.onResponse(call, Response(raw(200), null))
        callback.onFailure(call, IllegalStateException("down"))
        assertEquals("body", results[0].getOrThrow())
        assertEquals(404, (results[1].exceptionOrNull() as HttpException).response.raw.code)
        assertTrue(results[2].exceptionOrNull()!!.message!!.contains("DelegateHolderTest.httpCallbackResumesItsContinuation was null"))
        assertEquals("down", results[3].exceptionOrNull()!!.message)
    }

    @Test
    fun storedVariablesRoundTrip() {
        val provider = DatabaseProvider(activity, null)
        val holder = DelegateHolder(provider)
        val errors = ArrayList<StorageException>()
        val variables = listOf(StringVariable("s", "text"), IntegerVariable("i", 5), BooleanVariable("b", true),
            DoubleVariable("d", 1.5), ColorVariable("c", Colors.parse("#FF00FF00")), UrlVariable("u", "https://a.org/x"))
        for (variable in variables) {
            // Each variable kind is stored with a 60-second lifetime under stored_value_ plus its
            // name. Its expiration must lie more than 59 seconds ahead, and parsing it back gives
            // the same class and value.
            assertTrue(holder.storeValue(variable, 60, errors::add))
            val json = provider.db.rawQuery("SELECT raw_json_data FROM raw_json WHERE raw_json_id = ?", arrayOf("stored_value_${variable.name}"))
                .use { it.moveToFirst(); JSONObject(it.getString(0)) }
            assertTrue(json.getLong("expiration_time") > System.currentTimeMillis() + 59_000)
            val read = DelegateHolder.parseVariable(json, VariableType.values().first { it.value == json.getString("type") }, variable.name)
            assertEquals(variable.javaClass to variable.value, read.javaClass to read.value)
        }
        assertTrue(errors.isEmpty())
        // A URL variable whose value does not parse throws IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) {
            DelegateHolder.parseVariable(JSONObject().put("value", "not a url"), VariableType.URL, "u")
        }
        // With the table dropped, storing returns false and passes one StorageException to the
        // error callback.
        provider.db.execSQL("DROP TABLE raw_json")
        assertFalse(holder.storeValue(StringVariable("s", "x"), 1, errors::add))
        assertEquals(1, errors.size)
    }

    @Test
    fun appUpdateWiringAndElevation() {
        // The viewer module's provider returns the same AppUpdateManager on each get, and both its
        // service's context and its own context are the activity.
        val provider = DelegateHolder(ViewerModule(activity)).delegate as Provider
        val manager = provider.get() as AppUpdateManager
        assertSame(manager, provider.get())
        assertSame(activity, manager.service.context)
        assertSame(activity, manager.context)

        val resolver = ValueResolver()
        val shadowed = DivBorder(ValueExpression(true), cornerRadius = ValueExpression(4L))
        val bordered = BorderView(activity)
        // A BorderView takes the border itself. A plain view gets the dimension as elevation when
        // the first expression is true and no explicit shadow is set. Null, false or an explicit
        // shadow reset elevation to 0.
        DelegateHolder.applyElevation(resolver, bordered, shadowed)
        assertSame(shadowed, bordered.border)
        val view = View(activity)
        DelegateHolder.applyElevation(resolver, view, shadowed)
        assertEquals(activity.resources.getDimension(2131166075), view.elevation)
        for (border in listOf(null, DivBorder(ValueExpression(false)), DivBorder(ValueExpression(true), shadow = "explicit"))) {
            DelegateHolder.applyElevation(resolver, view, border)
            assertEquals(0f, view.elevation)
        }
    }
}
