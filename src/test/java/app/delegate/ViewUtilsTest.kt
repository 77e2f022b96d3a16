/*
 * Tests ViewUtils, whose role is chosen by what its constructor receives. The roles covered are
 * expression helpers, a lottie network cache, a JSON response converter, background drawables and
 * many smaller roles. Background models are resolved to state objects and layered onto a view as
 * drawables. The layers are reused while the states stay equal and observed for variable changes.
 */
package app.delegate

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.*
import android.net.Uri
import android.os.*
import android.view.*
import android.webkit.WebView
import app.delegate.ViewUtils.Companion.resolveDrawableModel
import backgroundstate.*
import binding.BindingHandle
import binding.BindingScope
import cache.CacheDirProvider
import com.airbnb.lottie.network.FileExtension
import com.bin.fileopener.binviewer.stack.ui.main_viewer.basic.ViewerModule
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.play.core.appupdate.AppUpdateService
import com.google.gson.Gson
import com.google.gson.stream.MalformedJsonException
import devicestatus.OutputStatus
import divmodel.*
import divview.*
import emoji.EmojiRasterizer
import evaluable.*
import expression.*
import java.io.*
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.security.*
import java.util.concurrent.*
import java.util.zip.*
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.*
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import pool.IdleConnectionPool
import shapes.*
import subscription.SubscriptionHolder
import tasks.*
import tokens.*
import ui.*
import viewability.DeviceUiMode

@RunWith(RobolectricTestRunner::class)
class ViewUtilsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun expressionHelpers() {
        val function = EvalFunction("f", listOf(FunctionArgument(ValueType.STRING), FunctionArgument(ValueType.NUMBER)))
        // Arguments are converted to the declared types: the Longs after the string become
        // Doubles, ("a", 1L, 2L) giving ("a", 1.0, 2.0). A Long declared INTEGER stays Long.
        assertEquals(listOf("a", 1.0, 2.0), ViewUtils.convertArguments(function, arrayListOf("a", 1L, 2L)))
        assertEquals(listOf<Any>(1L), ViewUtils.convertArguments(EvalFunction("g", listOf(FunctionArgument(ValueType.INTEGER))), arrayListOf(1L)))
        // A null argument, or one whose class has no value type, throws EvalException; the
        // latter's message names the class.
        assertThrows(EvalException::class.java) { ViewUtils.convertArguments(function, arrayListOf(null)) }
        assertEquals("Unable to find type for java.lang.Object",
            assertThrows(EvalException::class.java) { ViewUtils.convertArguments(function, arrayListOf(Any())) }.message)
        assertTrue(ViewUtils.compare(Less, 1, 2) && ViewUtils.compare(LessOrEqual, 2, 2))
        assertTrue(ViewUtils.compare(GreaterOrEqual, 2, 2) && !ViewUtils.compare(Greater, 2, 2))
        val utils = ViewUtils(0)
        assertEquals("ok", utils.evaluate(EvalExpression { "ok" }))
        val own = EvalException("own", null)
        // evaluate rethrows an EvalException as the same object. Any other exception is wrapped in
        // one that keeps its message and cause.
        assertSame(own, assertThrows(EvalException::class.java) { utils.evaluate(EvalExpression { throw own }) })
        val wrapped = assertThrows(EvalException::class.java) { utils.evaluate(EvalExpression { throw ArithmeticException("boom") }) }
        assertEquals("boom", wrapped.message)
        assertTrue(wrapped.cause is ArithmeticException)
    }

    /**
     * A minimal animation with no layers, enough for parsing to yield a composition.
     */
    private val animation = """{"v":"5.7.4","fr":30,"ip":0,"op":60,"w":100,"h":100,"layers":[]}""".toByteArray()

    @Test
    fun lottieNetworkCache() {
        val utils = ViewUtils(CacheDirProvider(context), 0)
        val holder = DelegateHolder(utils)
        // The same animation is fed three ways: as plain JSON, zipped as a.json, and gzipped.
        val zip = ByteArrayOutputStream().also { out -> ZipOutputStream(out).use { it.putNextEntry(ZipEntry("a.json")); it.write(animation) } }
        val gzip = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(animation) } }
        val cases = listOf(
            Triple("https://a.org/one.json", null, animation) to ".json",
            Triple("https://a.org/two?v=1", "application/zip", zip.toByteArray()) to ".zip",
            Triple("https://a.org/three.tgs?v=2", null, gzip.toByteArray()) to ".gz",
        )
        // The cache file name is lottie_cache_ plus the URL with non-word characters removed. It
        // ends in .json, .zip (from the content type) or .gz for the gzipped case, and exactly one
        // cached file carries that key.
        for ((case, suffix) in cases) {
            val (url, type, bytes) = case
            assertNotNull(holder.parseComposition(context, url, ByteArrayInputStream(bytes), type, url).value)
            val cached = utils.getCachedFile(url)!!
            assertTrue(cached.name.startsWith("lottie_cache_") && cached.name.endsWith(suffix))
            assertEquals(listOf(cached.name), utils.parentDir().list()!!.filter { it.contains(url.replace(Regex("\\W+"), "")) })
        }
        assertNotNull(holder.parseComposition(context, "https://a.org/four.json", ByteArrayInputStream(animation), null, null).value)
        // With a null cache key the composition still parses, but nothing is cached for the URL.
        assertNull(utils.getCachedFile("https://a.org/four.json"))
        val long = "https://a.org/" + "x".repeat(300)
        val md5 = MessageDigest.getInstance("MD5").digest(long.replace(Regex("\\W+"), "").toByteArray()).joinToString("") { "%02x".format(it) }
        // A long URL's key is replaced by the MD5 hex of the stripped URL, and the temp flag puts
        // .temp before the extension.
        assertEquals("lottie_cache_$md5.temp.json", ViewUtils.cacheFileName(long, FileExtension.JSON, true))
    }

    @Test
    fun jsonBodyConversion() {
        val gson = Gson()
        // The converter reads the body through the Map adapter, so the number 1 comes back as 1.0.
        val converter = ViewUtils(gson, gson.getAdapter(Map::class.java))
        var closed = 0
        fun body(text: String) = object : ForwardingSource(Buffer().writeUtf8(text)) {
            override fun close() { closed++ }
        }.buffer().asResponseBody()
        assertEquals(mapOf("a" to 1.0), converter.convert(body("""{"a": 1}""")))
        // strict reading refuses a second document and lenient syntax
        assertThrows(MalformedJsonException::class.java) { converter.convert(body("{}{}")) }
        assertThrows(MalformedJsonException::class.java) { converter.convert(body("{a: 'b'}")) }
        // All three bodies are closed once each, including the two that fail to parse.
        assertEquals(3, closed)
    }

    private fun v(name: String) = ValueExpression.variable(name)

    /**
     * Sets every variable the models read, then builds one model of each background kind plus a
     * radial gradient with relative centers and a fixed radius.
     */
    private fun models(resolver: ValueResolver): List<BackgroundModel> {
        mapOf("color" to 0xFF00FF00.toInt(), "angle" to 3_000_000_000L, "colors" to listOf(1, 2), "x" to 10L, "unit" to SizeUnit.DP,
            "y" to 0.25, "radius" to RelativeRadiusValue.NEAREST_SIDE, "alpha" to 0.5, "h" to HorizontalAlignment.CENTER,
            "v" to VerticalAlignment.BOTTOM, "url" to Uri.parse("https://a.org/i.png"), "preload" to false, "scale" to ImageScale.FIT,
            "blur" to 3L, "left" to 1L, "top" to 2L, "right" to 3L, "bottom" to 4L, "fixed" to 8L).forEach { (k, value) -> resolver.set(k, value) }
        val colors = ColorsExpression(null, "colors")
        return listOf(
            SolidBackground(Solid(v("color"))),
            LinearGradientBackground(LinearGradient(v("angle"), colors)),
            RadialGradientBackground(RadialGradient(FixedCenter(SizeSpec(v("x"), v("unit"))), RelativeCenter(RelativeValue(v("y"))), colors,
                RelativeRadius(RelativeValue(v("radius"))))),
            ImageBackground(Image(v("alpha"), v("h"), v("v"), v("url"), v("preload"), v("scale"), listOf(BlurFilter(Blur(v("blur"))), RtlMirrorFilter()))),
            NinePatchBackground(NinePatch(v("url"), EdgeInsets(v("left"), v("top"), v("right"), v("bottom")))),
            RadialGradientBackground(RadialGradient(RelativeCenter(RelativeValue(v("y"))), RelativeCenter(RelativeValue(v("y"))), colors,
                FixedRadius(SizeSpec(v("fixed"), v("unit"))))),
        )
    }

    @Test
    fun divBackgrounds() {
        val resolver = ValueResolver()
        val models = models(resolver)
        val metrics = context.resources.displayMetrics
        // The 3,000,000,000 angle exceeds Int range and resolves to Int.MAX_VALUE. The 10 dp
        // center becomes 10 × density as an Int, and the 8 dp radius becomes 8 × density as a
        // float.
        val states = models.map { with(ViewUtils) { it.resolveDrawableModel(metrics, resolver) } }
        val image = models[3] as ImageBackground
        val url = Uri.parse("https://a.org/i.png")
        assertEquals(listOf(
            SolidState(0xFF00FF00.toInt()),
            LinearGradientState(Int.MAX_VALUE, listOf(1, 2)),
            RadialGradientState(FixedCenterState((10 * metrics.density).toInt()), RelativeCenterState(0.25f), listOf(1, 2), RelativeRadiusState(RelativeRadiusValue.NEAREST_SIDE)),
            ImageState(0.5, HorizontalAlignment.CENTER, VerticalAlignment.BOTTOM, url, false, ImageScale.FIT,
                listOf(BlurFilterState(3, image.value.filters!![0] as BlurFilter), MirrorFilterState(image.value.filters!![1] as RtlMirrorFilter)), false),
            NinePatchState(url, Rect(1, 2, 3, 4)),
            RadialGradientState(RelativeCenterState(0.25f), RelativeCenterState(0.25f), listOf(1, 2), backgroundstate.FixedRadiusValue(8 * metrics.density)),
        ), states)

        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // The image loader answers at once with a 4×4 bitmap, so image layers are filled during
        // binding.
        val utils = ViewUtils(ImageLoader { _, callback -> callback.onSuccess(bitmap); LoadReference {} }, 0)
        val divView = DivView()
        val binding = BindingContext(divView, resolver)
        val view = View(context)
        // The view's layer with this id must survive every background change.
        view.background = LayerDrawable(arrayOf(ColorDrawable())).apply { setId(0, 2131231287) }
        val base = ColorDrawable(0)
        utils.setBackgroundList(binding, base, view, models)
        val outer = view.background as LayerDrawable
        assertNotNull(outer.findDrawableByLayerId(2131231287))
        val layers = outer.getDrawable(0) as LayerDrawable
        val drawn = (0 until layers.numberOfLayers).map { layers.getDrawable(it) }
        // The inner layer list holds one drawable per model in order, then the base drawable:
        // seven in all.
        assertEquals(listOf(ColorDrawable::class, LinearGradientDrawable::class, RadialGradientDrawable::class, ScalingImageDrawable::class,
            PatchDrawable::class, RadialGradientDrawable::class, ColorDrawable::class), drawn.map { it::class })
        val scaled = drawn[3] as ScalingImageDrawable
        // Alpha 0.5 of 255 gives 127.5, truncated to 127.
        assertEquals(listOf<Any?>(127, ImageScaleType.FIT, HorizontalAlign.CENTER, VerticalAlign.BOTTOM, bitmap),
            listOf(scaled.alpha, scaled.scale, scaled.alignmentHorizontal, scaled.alignmentVertical, scaled.bitmap))
        assertEquals(Rect(1, 2, 3, 4), (drawn[4] as PatchDrawable).insets)
        // Two load references are kept for the view, matching the image and nine-patch models.
        assertEquals(2, divView.loadReferences[view]!!.size)

        utils.setBackgroundList(binding, base, view, models)
        // Unchanged values keep the existing drawable. Changing color forces a new one that still
        // keeps the id'd layer.
        assertSame(outer, view.background)
        resolver.set("color", 0)
        utils.setBackgroundList(binding, base, view, models)
        assertNotSame(outer, view.background)
        assertNotNull((view.background as LayerDrawable).findDrawableByLayerId(2131231287))
        // With no models and no base, no layer drawable is made.
        assertNull(with(utils) { binding.createLayerDrawable(null, view, emptyList()) })

        // The fourth argument gives the focused state, whose first drawable is the linear
        // gradient, and the third the other state. The same call again keeps the drawable, while a
        // null third list leaves one state.
        with(utils) { view.setStateBackground(binding, null, models.take(1), models.drop(1).take(1)) }
        val states2 = (view.background as LayerDrawable).getDrawable(0) as StateListDrawable
        assertEquals(2, states2.stateCount)
        assertTrue(android.R.attr.state_focused in states2.getStateSet(0))
        assertTrue(((states2.getStateDrawable(0) as LayerDrawable).getDrawable(0)) is LinearGradientDrawable)
        val twoStates = view.background
        with(utils) { view.setStateBackground(binding, null, models.take(1), models.drop(1).take(1)) }
        assertSame(twoStates, view.background)
        with(utils) { view.setStateBackground(binding, null, null, models.take(1)) }
        assertEquals(1, ((view.background as LayerDrawable).getDrawable(0) as StateListDrawable).stateCount)

        val subscriber = SubscriptionHolder()
        var changes = 0
        ViewUtils.observeBackground(models, resolver, subscriber) { changes++ }
        // 1 solid, 2 linear, 5 and 5 radial, 6 image and its blur, 4 insets and the nine-patch url
        assertEquals(25, subscriber.subscriptions.size)
        // Each change to an observed variable fires the callback once, so two changes give 2.
        // After the subscriptions close, a further change is ignored.
        resolver.set("blur", 5L)
        resolver.set("left", 0L)
        assertEquals(2, changes)
        subscriber.closeAllSubscriptions()
        resolver.set("blur", 6L)
        assertEquals(2, changes)
    }

    @Test
    fun otherRoles() {
        // The proxy factory answers getSupportedFeatures with one feature and every other call
        // with a handler returning true for boolean methods. The statics therefore report
        // multi-process enabled.
        val handler = InvocationHandler { _, method, _ -> if (method.returnType == Boolean::class.javaPrimitiveType) true else null }
        val calls = ArrayList<Any?>()
        val factory = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebViewProviderFactoryBoundaryInterface::class.java)) { _, m, args ->
            calls.add(args?.first())
            if (m.name == "getSupportedFeatures") arrayOf("VISUAL_STATE_CALLBACK") else handler
        }
        val web = ViewUtils(factory, 0)
        val webView = WebView(context)
        web.createWebView(webView)
        assertSame(webView, calls.last())
        assertTrue(web.getStatics().isMultiProcessEnabled)
        assertEquals(listOf("VISUAL_STATE_CALLBACK"), web.getSupportedFeatures2().toList())

        val rasterizer = EmojiRasterizer().apply { cacheFlags = 11 }
        // With pattern "ab", a match in "xaby" at 1..3 returns false and changes the flags from 11
        // to 7. A mismatch or a null pattern returns true.
        assertFalse(ViewUtils("ab", 0).handleEmoji("xaby", 1, 3, rasterizer))
        assertEquals(7, rasterizer.cacheFlags)
        assertTrue(ViewUtils("ab", 0).handleEmoji("xy", 0, 2, rasterizer) && ViewUtils(null, 0).handleEmoji("ab", 0, 2, rasterizer))

        val scope = BindingScope()
        // The handle stays unreleased until its scope closes.
        val handle = web.create(scope) as BindingHandle
        assertFalse(handle.released)
        scope.close()
        assertTrue(handle.released)
        assertSame(web, web.b())

        val behavior = SwipeDismissBehavior<View>()
        val swiped = View(context).apply { layout(0, 0, 100, 10) }
        // With the default direction the view ends at left 100 with alpha 0. After switching to
        // end-to-start, left ends at 0.
        assertTrue(ViewUtils(behavior, 0).perform(swiped))
        assertEquals(listOf(100f, 0f), listOf(swiped.left.toFloat(), swiped.alpha))
        behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START)
        ViewUtils(behavior, 0).perform(swiped)
        assertEquals(0, swiped.left)

        val manager = context.getSystemService(UiModeManager::class.java)
        DeviceUiMode.uiModeManager = null
        // A null view gives a zero rect. With the output status not detected, noOutputDevice is
        // false in normal mode and true once the mode type is television.
        assertEquals("""{"x":0,"y":0,"width":0,"height":0,"noOutputDevice":false}""", web.buildDeviceInfo(null).toString())
        viewability.OutputDeviceMonitor.status = OutputStatus.NOT_DETECTED
        DeviceUiMode.uiModeManager = manager
        assertFalse(web.buildDeviceInfo(null).getBoolean("noOutputDevice"))
        shadowOf(manager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        assertTrue(web.buildDeviceInfo(null).getBoolean("noOutputDevice"))
        // The static manager and status are set back to null and UNKNOWN so later tests do not see
        // this state.
        DeviceUiMode.uiModeManager = null
        viewability.OutputDeviceMonitor.status = OutputStatus.UNKNOWN

        assertEquals(listOf(1, 2), runBlocking { ViewUtils { it.emit(1); it.emit(2) }.toList() })
        assertSame(Uri.EMPTY, ViewUtils(3).getUri())
        assertTrue(web.isUri(Uri.EMPTY) && !web.isUri("x"))
        // toString reports the IntArray delegate's length as the index count.
        assertEquals("FeatureTable[lookupListIndiciesCount=3]", ViewUtils(21).apply { delegate = IntArray(3) }.toString())
        assertSame(context, (ViewUtils(TaskCallback(ViewerModule(context), 18), 18).getContextProvider() as AppUpdateService).context)
        val entry = Entry("a", byteArrayOf(1))
        assertSame(entry, ViewUtils(EntrySource(listOf(entry)), 0).getResource("a"))

        // Built from 10 the delegate is a Rect; from 24 it is a pool with no idle connections.
        assertTrue(ViewUtils(10).delegate is Rect)
        assertEquals(0, (ViewUtils(24).delegate as IdleConnectionPool).pool.idleConnectionCount())
        val pool = ViewUtils(NamedThreadFactory("worker")).delegate as ThreadPoolExecutor
        // The pool has no core threads, an Int.MAX_VALUE maximum and a 60-second keep-alive. Its
        // threads take the factory's name.
        assertEquals(listOf(0, Int.MAX_VALUE, 60L), listOf(pool.corePoolSize, pool.maximumPoolSize, pool.getKeepAliveTime(TimeUnit.SECONDS)))
        assertEquals("worker", pool.submit<String> { Thread.currentThread().name }.get())
        pool.shutdown()
        // A context, gesture listener and main-looper handler give a GestureDetector.
        assertTrue(ViewUtils(context, GestureDetector.SimpleOnGestureListener(), Handler(Looper.getMainLooper())).delegate is GestureDetector)
    }
}
