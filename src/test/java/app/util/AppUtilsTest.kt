/*
 * Tests the static helpers in AppUtils, grouped by area. These cover HTTP cache keys and headers,
 * copying oversized Room cursors into memory and dropping FTS triggers, and key-path lookups in
 * JSON dicts with their error messages. They also cover layout-param copying, view tags, type
 * checks, radial gradient sizing, resolving URIs to file paths through test content providers, and
 * filtering existing files in an anonymous subclass. The last tests cover Hilt-backed ViewModel
 * creation, reading a flag through an entry point, and starting a suspend block with runSuspended.
 */
package app.util

import android.app.Application
import android.content.*
import android.content.pm.ProviderInfo
import android.database.*
import android.graphics.RadialGradient
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.util.TypedValue
import android.view.*
import androidx.fragment.app.Fragment
import androidx.lifecycle.*
import androidx.room.Room
import androidx.sqlite.db.SimpleSQLiteQuery
import app.util.AppUtils.Companion.dropFtsTriggers
import com.bin.fileopener.binviewer.stack.room.Database
import dagger.hilt.internal.GeneratedComponentManager
import di.*
import evaluable.*
import factory.ComponentBuilder
import gradient.*
import java.io.*
import java.security.MessageDigest
import java.util.concurrent.*
import kotlin.coroutines.*
import kotlinx.coroutines.*
import layout.WeightLayoutParams
import okhttp3.Headers.Companion.headersOf
import okhttp3.HttpUrl.Companion.toHttpUrl
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.xmlpull.v1.XmlPullParserException

@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun httpCacheHelpers() {
        val md5 = MessageDigest.getInstance("MD5").digest("https://example.com/a?b=1".toByteArray())
        // hashUrl is the lowercase hex MD5 of the full URL string.
        assertEquals(md5.joinToString("") { "%02x".format(it) }, AppUtils.hashUrl("https://example.com/a?b=1".toHttpUrl()))
        // Only GET and HEAD count as safe, compared by case, so "get" in lower case is unsafe.
        assertFalse(AppUtils.isUnsafeMethod("GET") || AppUtils.isUnsafeMethod("HEAD"))
        assertTrue(AppUtils.isUnsafeMethod("POST") && AppUtils.isUnsafeMethod("get"))
        // Only headers named vary, in any case, are read. Their values are split on commas and
        // trimmed, and names are compared without case, so the later "accept" adds nothing.
        val vary = AppUtils.parseVaryHeaders(headersOf("vary", "Accept, cookie", "Date", "x", "VARY", "accept"))
        assertEquals(listOf("Accept", "cookie"), vary.toList())
        assertTrue(AppUtils.parseVaryHeaders(headersOf("Date", "x")).isEmpty())
        assertEquals(42, AppUtils.readInt(Buffer().writeUtf8("42\n")))
        // readInt rejects trailing characters, a negative value and a value beyond the Int range,
        // each with IOException.
        for (bad in listOf("42x\n", "-1\n", "3000000000\n")) {
            assertThrows(IOException::class.java) { AppUtils.readInt(Buffer().writeUtf8(bad)) }
        }
    }

    @Test
    fun roomHelpers() {
        val db = Room.inMemoryDatabaseBuilder(context, Database::class.java).allowMainThreadQueries().build()
        val sql = db.openHelper.writableDatabase
        sql.execSQL("CREATE TABLE big (id INTEGER, data BLOB, note TEXT, weight REAL)")
        repeat(3) { sql.execSQL("INSERT INTO big VALUES (?, ?, ?, ?)", arrayOf(it, ByteArray(900_000), null, 1.5)) }
        // three rows of 900 kB do not fit one 2 MB cursor window, so they are copied into memory
        val full = AppUtils.queryFullCursor(db, SimpleSQLiteQuery("SELECT * FROM big"), true)
        // The copy keeps each column's type: a long, a 900 000-byte blob, a null and a double.
        assertTrue(full is MatrixCursor)
        assertEquals(3, full.count)
        full.moveToLast()
        assertEquals(2L, full.getLong(0))
        assertEquals(900_000, full.getBlob(1).size)
        assertTrue(full.isNull(2))
        assertEquals(1.5, full.getDouble(3), 0.0)
        val small = AppUtils.queryFullCursor(db, SimpleSQLiteQuery("SELECT id FROM big"), true)
        // A narrow query fits the window and is returned as it is; with the flag false nothing is
        // copied, even for the large result.
        assertFalse(small is MatrixCursor)
        assertFalse(AppUtils.queryFullCursor(db, SimpleSQLiteQuery("SELECT * FROM big"), false) is MatrixCursor)

        // This trigger's name has Room's FTS content-sync prefix, so dropFtsTriggers removes it
        // and keeps keep_me.
        sql.execSQL("CREATE TRIGGER room_fts_content_sync_big_BEFORE_DELETE BEFORE DELETE ON big BEGIN SELECT 1; END")
        sql.execSQL("CREATE TRIGGER keep_me AFTER DELETE ON big BEGIN SELECT 1; END")
        sql.dropFtsTriggers()
        val left = sql.query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }
        assertEquals(listOf("keep_me"), left)
    }

    @Test
    fun dictHelpers() {
        val dict = JSONObject("""{"a": {"b": 5}, "s": "x"}""")
        // The first argument is the dict and the rest is a key path. A missing last key throws
        // with the call and the key quoted, as the next assertion shows.
        assertEquals(5, AppUtils.getDictValue("getDictInteger", listOf(dict, "a", "b")))
        val missing = assertThrows(EvalException::class.java) { AppUtils.getDictValue("getDictInteger", listOf(dict, "a", "c")) }
        assertEquals("Failed to evaluate [getDictInteger(<dict>, 'a', 'c')]. Missing property \"c\" in the dict.", missing.message)
        // A missing key in the middle of the path also throws.
        assertThrows(EvalException::class.java) { AppUtils.getDictValue("f", listOf(dict, "z", "b")) }
        // With true the dict is the first argument; with false the first argument is skipped and
        // the dict comes second.
        assertEquals(5, AppUtils.getJsonValue(listOf(dict, "a", "b"), "fallback", true))
        assertEquals(5, AppUtils.getJsonValue(listOf("first", dict, "a", "b"), "fallback", false))
        // A missing middle key or a first argument that is not a dict gives the fallback, while a
        // missing last key gives null.
        assertEquals("fallback", AppUtils.getJsonValue(listOf(dict, "z", "b"), "fallback", true))
        assertEquals("fallback", AppUtils.getJsonValue(listOf("not a dict", "a"), "fallback", true))
        assertNull(AppUtils.getJsonValue(listOf(dict, "a", "c"), "fallback", true))
        // The message names the expected type and the actual value's type, reporting a JSONObject
        // as Dict and a Double as Number.
        val typeError = assertThrows(EvalException::class.java) { AppUtils.throwTypeError("f", listOf(dict, "s"), ValueType.NUMBER, dict) }
        assertTrue(typeError.message!!.endsWith("Incorrect value type: expected Number, got Dict."))
        val numberError = assertThrows(EvalException::class.java) { AppUtils.throwTypeError("f", listOf(dict, "a"), ValueType.STRING, 2.5) }
        assertTrue(numberError.message!!.endsWith("expected String, got Number."))
    }

    @Test
    fun viewHelpers() {
        val src = WeightLayoutParams(10, 20).apply { setMargins(1, 2, 3, 4); verticalWeight = 0.5f; horizontalWeight = 2f }
        val dst = WeightLayoutParams(0, 0)
        // Copying between WeightLayoutParams carries size, all four margins and both weights.
        AppUtils.copyLayoutParams(dst, src)
        assertEquals(listOf(10, 20, 1, 2, 3, 4), listOf(dst.width, dst.height, dst.leftMargin, dst.topMargin, dst.rightMargin, dst.bottomMargin))
        assertEquals(listOf(0.5f, 2f), listOf(dst.verticalWeight, dst.horizontalWeight))
        val plain = WeightLayoutParams(0, 0).apply { leftMargin = 9 }
        // A plain LayoutParams source copies only width and height and leaves margins and weights
        // as they were; a null source changes nothing.
        AppUtils.copyLayoutParams(plain, ViewGroup.LayoutParams(7, 8))
        assertEquals(listOf(7, 8, 9, 0f), listOf(plain.width, plain.height, plain.leftMargin, plain.verticalWeight))
        AppUtils.copyLayoutParams(plain, null)
        assertEquals(7, plain.width)

        val view = View(context)
        val owner = object : state.StateOwner {}
        // The owner is stored under this material id tag on the view.
        AppUtils.setViewTag(view, owner)
        assertSame(owner, view.getTag(com.google.android.material.R.id.mtrl_internal_children_alpha_tag))

        val color = ArgType("color")
        // checkTypeMatch returns the new type when none is recorded yet or when it is the same; a
        // different type throws XmlPullParserException.
        assertSame(color, AppUtils.checkTypeMatch(TypedValue(), null, color, "color", "dimen"))
        assertSame(color, AppUtils.checkTypeMatch(TypedValue(), color, color, "color", "dimen"))
        assertThrows(XmlPullParserException::class.java) { AppUtils.checkTypeMatch(TypedValue(), color, ArgType("dimen"), "color", "dimen") }
        // The message is formatted and thrown as IllegalStateException only when the condition is
        // false.
        AppUtils.checkArgument(true, "never %s", "shown")
        assertEquals("bad 3", assertThrows(IllegalStateException::class.java) { AppUtils.checkArgument(false, "bad %d", 3) }.message)

        // Euclidean distance, so the 3-4 legs give 5.
        assertEquals(5f, AppUtils.distance(0f, 0f, 3f, 4f))
        fun RadialGradient.f(name: String) = RadialGradient::class.java.getDeclaredField(name).apply { isAccessible = true }.getFloat(this)
        // Builds a gradient on 200×100 with its center at (50, 50) and reads the private radius
        // field by reflection.
        fun radius(kind: RadiusKind) = AppUtils.createRadialGradient(RelativeRadius(kind), FixedCenter(50f), FixedCenter(50f), intArrayOf(0, -1), 200, 100).f("mRadius")
        // Farthest corner (200, 100) gives √(150²+50²)≈158.11, and nearest corner (0, 0) gives
        // √(50²+50²)≈70.71. The farthest side is the right edge at 150, and the nearest side is 50
        // away.
        assertEquals(158.11f, radius(RadiusKind.FARTHEST_CORNER), 0.01f)
        assertEquals(70.71f, radius(RadiusKind.NEAREST_CORNER), 0.01f)
        assertEquals(150f, radius(RadiusKind.FARTHEST_SIDE), 0f)
        assertEquals(50f, radius(RadiusKind.NEAREST_SIDE), 0f)
        // Relative centers are fractions of the size: 0.5×200=100 and 0.25×100=25; a fixed radius
        // is used as given.
        val relative = AppUtils.createRadialGradient(FixedRadius(30f), RelativeCenter(0.5f), RelativeCenter(0.25f), intArrayOf(0, -1), 200, 100)
        assertEquals(listOf(100f, 25f, 30f), listOf(relative.f("mX"), relative.f("mY"), relative.f("mRadius")))
        // A zero radius is raised to 0.01, because RadialGradient rejects a radius that is not
        // positive.
        assertEquals(0.01f, AppUtils.createRadialGradient(FixedRadius(0f), FixedCenter(0f), FixedCenter(0f), intArrayOf(0, -1), 10, 10).f("mRadius"))
    }

    /**
     * Answers every query with one _data row "/data/<first selection arg, else last path
     * segment>", or with null for the segment "none".
     */
    class DataProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor? =
            if (uri.lastPathSegment == "none") null else MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf("/data/${args?.first() ?: uri.lastPathSegment}")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun uriToPathAndExistingFiles() {
        Robolectric.setupContentProvider(DataProvider::class.java, "files.test")
        Robolectric.setupContentProvider(DataProvider::class.java, "media")
        // A file URI yields its path directly, while a content URI is read from its _data column.
        // Photos URIs yield their last segment, and a null cursor or null URI yields the fallback
        // text.
        assertEquals("/sdcard/a.txt", AppUtils.getFilePathFromUri(context, Uri.parse("file:///sdcard/a.txt")))
        assertEquals("/data/b.bin", AppUtils.getFilePathFromUri(context, Uri.parse("content://files.test/b.bin")))
        assertEquals("p.jpg", AppUtils.getFilePathFromUri(context, Uri.parse("content://com.google.android.apps.photos.content/x/p.jpg")))
        assertEquals("Select Video Only", AppUtils.getFilePathFromUri(context, Uri.parse("content://files.test/none")))
        assertEquals("Select Video Only", AppUtils.getDataColumn(context, null, null, null))
        // Both document authorities are registered with the provider interface filter so
        // DocumentsContract treats the URIs built below as document URIs.
        for (authority in listOf("com.android.externalstorage.documents", "com.android.providers.media.documents")) {
            val component = ComponentName(context.packageName, authority)
            shadowOf(context.packageManager).addOrUpdateProvider(ProviderInfo().apply {
                this.authority = authority; packageName = context.packageName; name = authority; exported = true
            })
            shadowOf(context.packageManager).addIntentFilterForProvider(component, IntentFilter(DocumentsContract.PROVIDER_INTERFACE))
        }
        val storage = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:DCIM/a.mp4")
        // The "primary:" document id resolves to the external storage directory plus its relative
        // path.
        assertEquals("${Environment.getExternalStorageDirectory()}/DCIM/a.mp4", AppUtils.getFilePathFromUri(context, storage))
        val media = DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:5")
        // The media id "image:5" is looked up with 5 as the selection argument, which the provider
        // registered as "media" answers as /data/5.
        assertEquals("/data/5", AppUtils.getFilePathFromUri(context, media))

        val dir = context.filesDir
        // The paths are "b", a missing file and "a", in that order; existingFiles keeps that order
        // and drops the missing one.
        val paths = arrayOf(File(dir, "b").apply { writeText("b") }.path, File(dir, "missing").path, File(dir, "a").apply { writeText("a") }.path)
        // Only paths() matters for existingFiles; the other abstract members are stubbed.
        val source = object : AppUtils() {
            override fun paths() = paths
            override fun isCloseToEdge(view: View) = false
            override fun isSignificant(dx: Float, dy: Float) = false
            override fun shouldHide(view: View, velocity: Float) = false
            override fun setMargin(params: ViewGroup.MarginLayoutParams, margin: Int) {}
            override fun updateMargins(params: ViewGroup.MarginLayoutParams, left: Int, right: Int) {}
            override fun marginOf(params: ViewGroup.MarginLayoutParams) = 0
            override fun slideOffset(position: Int) = 0f
            override fun adjacentMarginOf(params: ViewGroup.MarginLayoutParams) = 0
            override fun sheetEdge() = 0
            override fun hiddenOffset() = 0
            override fun expandedOffset() = 0
            override fun minPosition() = 0
            override fun outerEdge(view: View) = 0
            override fun parentEdge(parent: androidx.coordinatorlayout.widget.CoordinatorLayout) = 0
            override fun maxPosition() = 0
            override fun isOutward(velocity: Float) = false
        }
        assertEquals(listOf("b", "a"), source.existingFiles().map { it.name })
    }

    class Made : ViewModel()
    class Other : ViewModel()

    class HiltFragment(private val component: Any) : Fragment(), GeneratedComponentManager<Any> {
        override fun generatedComponent() = component
    }

    class HiltApp : Application(), GeneratedComponentManager<Any> {
        override fun generatedComponent() = AppComponentImpl()
    }

    @Test
    fun fragmentModelComesFromItsComponent() {
        val builder = ComponentBuilder(mapOf(Made::class.java.name to { Made() }))
        // The activity component lists Made as a model key, and its builder supplies the factory
        // lambda.
        val fragment = HiltFragment(FragmentComponentImpl(ActivityComponentImpl(setOf(Made::class.java.name), builder)))
        val delegate = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = Other() as T
        }
        // Models whose keys the component lists are built by the component, and all others go to
        // the delegate.
        val factory = AppUtils.provideFragmentModel(fragment, delegate)
        assertTrue(factory.create(Made::class.java) is Made)
        assertTrue(factory.create(Other::class.java) is Other)
        // Without the Hilt test application, readFlag throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { AppUtils.readFlag(context) }
    }

    @Test
    @Config(application = HiltApp::class)
    fun readFlagWithItsEntryPoint() {
        // With HiltApp as the application, the entry point is found and the flag reads true.
        assertTrue(AppUtils.readFlag(context))
    }

    @Test
    fun runSuspendedStartsOnTheDispatcherAndPassesAStartFailureOn() = runBlocking {
        val executor = Executors.newSingleThreadExecutor { Thread(it, "worker") }
        val done = CompletableDeferred<Result<String>>()
        val completion = Continuation<String>(executor.asCoroutineDispatcher()) { done.complete(it) }
        // The block gets "on " as its receiver and appends the current thread's name, so "on
        // worker" shows it ran on the completion's dispatcher.
        AppUtils.runSuspended<String, String>({ this + Thread.currentThread().name }, "on ", completion)
        assertEquals("on worker", withTimeout(5000) { done.await() }.getOrThrow())
        executor.shutdown()

        // This interceptor fails while the coroutine is starting.
        val failing = object : ContinuationInterceptor {
            override val key = ContinuationInterceptor
            override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> = throw IllegalStateException("no start")
        }
        var failure: Throwable? = null
        val failed = Continuation<String>(failing as CoroutineContext) { failure = it.exceptionOrNull() }
        // runSuspended both passes the start failure to the completion and throws it to the
        // caller.
        assertThrows(IllegalStateException::class.java) { AppUtils.runSuspended<String, String>({ this }, "x", failed) }
        assertEquals("no start", failure?.message)
    }
}
