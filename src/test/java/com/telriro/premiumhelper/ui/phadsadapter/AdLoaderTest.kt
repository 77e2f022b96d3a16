/*
 * Robolectric tests of AdLoader and PhAdsAdapter cover how ad rows are interleaved with item rows
 * for each AdMode, how positions translate between adapter rows and wrapped items, how
 * ONE_AD_PER_PAGE measures a screen, and how preloaded ad views are handed out. Rows is a plain
 * adapter of fixed-height text rows. idleUntil advances the main looper and gives background work
 * real time until a condition holds. The purchase flag is reset after each test because
 * Premium.setPurchaseForTest changes state that other tests read.
 */
package com.telriro.premiumhelper.ui.phadsadapter

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telriro.premiumhelper.Premium
import com.telriro.premiumhelper.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdLoaderTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Each row is exactly 100 px high, which lets the page test work out how many rows fit on
     * screen.
     */
    private class Rows(var count: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            TextView(parent.context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100) }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) { (holder.itemView as TextView).text = "$position" }
        override fun getItemCount() = count
    }

    @After
    fun resetPurchase() = Premium.setPurchaseForTest(false)

    /**
     * Runs up to 300 rounds, each advancing the main looper's clock by 20 ms and sleeping 10 ms of
     * real time, then fails.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        throw AssertionError("not done in time")
    }

    private fun loader(mode: AdMode) = AdLoader(activity, AdSettings(PhAdsAdapter.AdType.BANNER, mode))

    /** Checks the row count, the ad rows, and that item positions and rows map onto each other. */
    private fun assertLayout(loader: AdLoader, items: Int, adRows: List<Int>) {
        // For example, INTERVAL(3) with 10 items gives 13 rows, with ads at rows 3, 7 and 11; item
        // 3 sits at row 4, and row 12 maps back to item 9.
        val rows = loader.getItemCount(items)
        assertEquals(items + adRows.size, rows)
        assertEquals(adRows, (0 until rows).filter(loader::isAdPosition))
        val itemRows = (0 until rows).filterNot(loader::isAdPosition)
        assertEquals((0 until items).toList(), itemRows.map(loader::getOriginalPosition))
        assertEquals(itemRows, (0 until items).map(loader::getPhAdsPosition))
    }

    @Test
    fun adModesPlaceAdsAndMapPositionsBothWays() {
        assertLayout(loader(AdMode.INTERVAL(3)), 10, listOf(3, 7, 11))
        assertLayout(loader(AdMode.FIXED_POSITIONS(setOf(2, 5))), 10, listOf(2, 5))
        // An interval of 0 places no ads, and once a purchase is set neither mode places any.
        assertLayout(loader(AdMode.INTERVAL(0)), 10, emptyList())
        Premium.setPurchaseForTest(true)
        assertLayout(loader(AdMode.INTERVAL(3)), 10, emptyList())
        assertLayout(loader(AdMode.FIXED_POSITIONS(setOf(2, 5))), 10, emptyList())
    }

    @Test
    fun oneAdPerPagePutsAScreenfulOfItemsBetweenAdsAndShowsThem() {
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        val adapter = PhAdsAdapter(activity, Rows(40), AdSettings(PhAdsAdapter.AdType.BANNER, AdMode.ONE_AD_PER_PAGE()))
        // Before the list has a size, the row count is worked out from the default interval.
        assertEquals(40 + 40 / AdLoader.DEFAULT_REPEAT_INTERVAL, adapter.itemCount)
        list.adapter = adapter
        // After layout the interval becomes the number of 100 px rows that fit in the list's
        // height, and the row count is recomputed from it.
        idleUntil { adapter.adLoader.repeatInterval != AdLoader.DEFAULT_REPEAT_INTERVAL }
        val perScreen = list.height / 100
        assertEquals(perScreen, adapter.adLoader.repeatInterval)
        assertEquals(40 + 40 / perScreen, adapter.itemCount)
        // Waits until the first ad row, at position perScreen, is a FrameLayout with exactly one
        // child, which must contain the banner.
        idleUntil { (list.findViewHolderForAdapterPosition(perScreen)?.itemView as? FrameLayout)?.childCount == 1 }
        assertNotNull(list.findViewHolderForAdapterPosition(perScreen)!!.itemView.findViewById<View>(R.id.banner))
    }

    @Test
    fun preloadingInflatesBannersOrLoadsNativeViews() {
        for ((type, id) in listOf(PhAdsAdapter.AdType.BANNER to R.id.banner, PhAdsAdapter.AdType.NATIVE to R.id.main_ad_container)) {
            val adapter = PhAdsAdapter(activity, Rows(10), AdSettings(type, AdMode.INTERVAL(3)), preloadedAdsCount = 2)
            var loaded = false
            adapter.setAdListener(object : AdListener { override fun onAdsLoaded() { loaded = true } })
            idleUntil { loaded }
            // Four positions are served from two preloaded views, so only two distinct views come
            // back.
            val views = (0..3).map { runBlocking { adapter.adLoader.getAdView(it) }!! }
            assertTrue(views.all { it.findViewById<View>(id) != null })
            assertEquals(2, views.toSet().size)
        }
    }

    @Test
    fun aLaterLoaderLeavesAnEarlierOnesPreloadCount() {
        val first = PhAdsAdapter(activity, Rows(10), AdSettings(PhAdsAdapter.AdType.BANNER, AdMode.INTERVAL(3)), preloadedAdsCount = 3)
        var loaded = false
        first.setAdListener(object : AdListener { override fun onAdsLoaded() { loaded = true } })
        // A second adapter asking for one preloaded ad is created before the first has finished
        // loading, and the first still serves three distinct views.
        PhAdsAdapter(activity, Rows(10), AdSettings(PhAdsAdapter.AdType.BANNER, AdMode.INTERVAL(3)), preloadedAdsCount = 1)
        idleUntil { loaded }
        assertEquals(3, (0..2).map { runBlocking { first.adLoader.getAdView(it) } }.toSet().size)
    }
}
