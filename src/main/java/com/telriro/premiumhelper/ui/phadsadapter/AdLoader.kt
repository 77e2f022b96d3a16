/*
 * Maps between adapter positions and data-item positions for a list that mixes ads with items, and
 * supplies the ad view for each ad slot. The constructor copies the placement rules from
 * AdSettings and decides once whether the chosen AdMode can show ads at all. Every mapping call
 * also turns ads off while PremiumHelper reports an active purchase. Ad views come either from a
 * pool that startPreloadingAds fills in the background, which reports completion through
 * adListener.onAdsLoaded, or are created one at a time inside getAdView when preloadedAdsCount is
 * 0.
 */
package com.telriro.premiumhelper.ui.phadsadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import com.telriro.ads.PhLoadAdError
import com.telriro.ads.nativead.PhNativeAdLoadListener
import com.telriro.ads.nativead.PhNativeAdViewBinder
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.R
import com.telriro.premiumhelper.util.PHResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import timber.log.Timber

class AdLoader(
    private val activity: Activity,
    internal val adSettings: AdSettings,
    internal val preloadedAdsCount: Int = 0
) {

    companion object {
        /**
         * Placeholder value only: initAdSettings replaces it with adSettings.repeatInterval during
         * construction.
         */
        const val DEFAULT_REPEAT_INTERVAL = 33
        var PRELOADED_ADS_SIZE = 0
    }

    private var nativeAdLayout: Int = 0
    private var bannerAdLayout: Int = 0

    internal var repeatInterval: Int = DEFAULT_REPEAT_INTERVAL
    internal var showOneAdPerScreen: Boolean = false
    internal var gridLayoutSpan: Int = 0
    /**
     * Holds adapter positions, not item positions: the slots where ads are drawn when the mode is
     * TYPE_FIXED_POSITIONS.
     */
    private var fixedAdPositions: Set<Int> = emptySet()
    private var adsEnabled: Boolean = true
    /**
     * Preloaded pools, appended to from the loading coroutines and read by getAdView in the order
     * they were filled.
     */
    private val nativeAds: MutableList<View> = mutableListOf()
    private val bannerAds: MutableList<View> = mutableListOf()
    internal var adListener : AdListener? = null

    init {
        // Must run before validateAdsEnabled, which reads the fields this call fills in.
        initAdSettings()
        validateAdsEnabled()

        // PRELOADED_ADS_SIZE lives in the companion, so every AdLoader shares it. It is only
        // overwritten when this instance preloads; each loader stops at its own count.
        if (isPreloadingAds())
            PRELOADED_ADS_SIZE = preloadedAdsCount

        // Default layouts; setNativeAdLayout and setBannerAdLayout can replace them later, but
        // only views made after the change use the new layout.
        nativeAdLayout = R.layout.item_native_ad_layout
        bannerAdLayout = R.layout.item_ph_adapter_banner
    }

    private fun initAdSettings() {
        repeatInterval = adSettings.repeatInterval
        showOneAdPerScreen = adSettings.oneAdPerScreen
        fixedAdPositions = adSettings.fixedAdPositions
    }

    private fun validateAdsEnabled() {
        // Each mode needs its own setting to be usable: interval mode needs an interval above 0
        // and fixed mode needs at least one slot. Any other type turns ads off. This runs only in
        // init, so updateRepeatInterval does not recompute it.
        adsEnabled = when (adSettings.adMode.type) {
            AdMode.TYPE_ONE_AD_PER_PAGE -> showOneAdPerScreen
            AdMode.TYPE_INTERVAL -> repeatInterval > 0
            AdMode.TYPE_FIXED_POSITIONS -> fixedAdPositions.isNotEmpty()
            else -> false
        }
    }

    fun isFixedPositionAds() = adSettings.adMode.type == AdMode.TYPE_FIXED_POSITIONS

    /**
     * Checked on every call, so a purchase made while the list is shown changes item counts and
     * position mapping on the next call.
     */
    private fun areAdsEnabled() = !PremiumHelper.getInstance().hasActivePurchase() && adsEnabled

    internal fun startPreloadingAds() {
        if (adSettings.adType == PhAdsAdapter.AdType.BANNER) {
            loadBannerAd()
        } else if (adSettings.adType == PhAdsAdapter.AdType.NATIVE) {
            initNativeAd()
        }
    }

    /**
     * The binder is built once here and reused for the whole preload chain, so a layout change
     * made after preloading starts does not reach the pool.
     */
    private fun initNativeAd() {
        loadNativeAd(nativeAdBinder)
    }

    /**
     * Ads load one at a time, and each load schedules the next. onAdsLoaded fires on Main once the
     * index reaches preloadedAdsCount. A count of 0 reports completion straight away.
     */
    private fun loadBannerAd(loadedAdIndex: Int = 0) {
        if (loadedAdIndex == preloadedAdsCount) {
            CoroutineScope(Dispatchers.Main).launch {
                adListener?.onAdsLoaded()
            }
            return
        }

        val scope = CoroutineScope(Dispatchers.IO)

        scope.launch(Dispatchers.IO) {
            try {
                // Load the banner ad
                withContext(Dispatchers.Main) {
                    // Loading a banner here only inflates the layout. It runs on Main because
                    // views are inflated there, and no network ad is requested.
                    val bannerAdView = LayoutInflater.from(activity).inflate(bannerAdLayout, null)
                    bannerAds.add(bannerAdView)
                }
            } catch (e: Exception) {
                Timber.e("Failed to load ad: ${e.message}")
            } finally {
                // Keep loading one after another until the preload count is reached
                loadBannerAd(loadedAdIndex + 1)
            }
        }
    }

    private fun loadNativeAd(nativeAdBinder: PhNativeAdViewBinder, loadedAdIndex: Int = 0) {
        if (loadedAdIndex == preloadedAdsCount) {
            CoroutineScope(Dispatchers.Main).launch {
                adListener?.onAdsLoaded()
            }
            return
        }

        val scope = CoroutineScope(Dispatchers.IO)

        scope.launch(Dispatchers.IO) {
            try {
                // The listener only logs. Whether a view joins the pool depends on the returned
                // PHResult: only a Success adds to nativeAds, while a failure still moves on to
                // the next index.
                val result = PremiumHelper.getInstance().loadNativeAdsCommon(
                    nativeAdBinder,
                    object : PhNativeAdLoadListener {
                        override fun onAdLoaded(adView: View) {
                            Timber.d("onAdLoaded()-> called")
                        }

                        override fun onAdFailedToLoad(error: PhLoadAdError) {
                            Timber.e("onAdFailedToLoad()-> Error: $error")
                        }
                    }
                )

                val adView = if (result is PHResult.Success) result.value else null

                if (adView != null)
                    nativeAds.add(adView)
            } catch (e: Exception) {
                Timber.e("Failed to load ad: ${e.message}")
            } finally {
                // Keep loading one after another until the preload count is reached
                loadNativeAd(nativeAdBinder, loadedAdIndex + 1)
            }
        }
    }


    internal fun updateRepeatInterval(newInterval: Int) {
        repeatInterval = newInterval
    }

    fun isGridLayout() = gridLayoutSpan != 0

    fun setGridLayoutSpan(gridLayoutSpan: Int) {
        this.gridLayoutSpan = gridLayoutSpan
    }

    fun setNativeAdLayout(nativeAdLayout: Int) {
        this.nativeAdLayout = nativeAdLayout
    }

    fun setBannerAdLayout(bannerAdLayout: Int) {
        this.bannerAdLayout = bannerAdLayout
    }

    /**
     * Interval example: repeatInterval 3 and 10 items give 10 + 10/3 = 13 rows. Fixed mode adds
     * one row per configured slot, whether or not the list is long enough to reach it.
     */
    fun getItemCount(itemCount: Int): Int {
        if (areAdsEnabled().not()) return itemCount

        return when {
            isFixedPositionAds() -> itemCount + fixedAdPositions.size
            else -> {
                val newItemCount = itemCount / repeatInterval
                itemCount + newItemCount
            }
        }
    }

    fun isFilledPosition(position: Int): Boolean {
        return isAdPosition(position)
    }

    /**
     * Interval mode puts an ad after every repeatInterval items: with 3, (position + 1) % 4 == 0
     * holds for positions 3, 7 and 11.
     */
    fun isAdPosition(position: Int): Boolean {
        if (areAdsEnabled().not()) return false
        return when {
            isFixedPositionAds() -> fixedAdPositions.contains(position)
            else -> ((position + 1) % (repeatInterval + 1)) == 0
        }
    }

    /**
     * Interval example with repeatInterval 3: position 5 gives 5 - 6/4 = 4, because one ad (at 3)
     * comes before it. The result is only meaningful for positions where isAdPosition is false.
     */
    fun getOriginalPosition(position: Int): Int {
        if (areAdsEnabled().not()) return position

        return when {
            isFixedPositionAds() -> getFixedPositionPosition(position)
            else -> position - ((position + 1) / (repeatInterval + 1))
        }
    }

    /**
     * Subtracts the ad slots that come before the position. For slots {2, 5}, position 4 gives 4 -
     * 1 = 3.
     */
    private fun getFixedPositionPosition(position: Int): Int {
        if (areAdsEnabled().not()) return position

        val invalidPosition = position - countIntegersSmallerThan(position)
        return invalidPosition
    }

    /**
     * Inverse of getOriginalPosition. Interval example with 3: item 4 gives 4 + 4/3 = 5. Fixed
     * example with slots {2, 5}: item 3 estimates 3 + 1 = 4, and counting the slots in 0..4 finds
     * one, so the result is 4.
     */
    fun getPhAdsPosition(itemPosition: Int): Int {
        if (areAdsEnabled().not()) return itemPosition

        return when {
            isFixedPositionAds() -> {
                val validPosition = itemPosition + countIntegersSmallerOrEQThan(itemPosition)
                itemPosition + getTotalFixedPosAdsInRange(validPosition)
            }
            else -> itemPosition + itemPosition / repeatInterval
        }
    }

    private fun countIntegersSmallerThan(element: Int) = fixedAdPositions.count { it < element }

    private fun countIntegersSmallerOrEQThan(element: Int) = fixedAdPositions.count { it <= element }

    /**
     * Counts slots by walking every index from 0 to position, so the cost grows with the position
     * rather than with the number of slots.
     */
    private fun getTotalFixedPosAdsInRange(position: Int): Int {
        var totalAdsCount = 0

        for (i in 0..position) {
            if (fixedAdPositions.contains(i)) {
                totalAdsCount++
            }
        }

        return totalAdsCount
    }

    /**
     * With a pool, views are reused in turn: 3 preloaded ads and position 7 give index 1. It
     * returns null while the pool is still empty. Without preloading, each call makes a new view.
     */
    internal suspend fun getAdView(position: Int): View? {
        return when (adSettings.adType) {
            PhAdsAdapter.AdType.NATIVE -> {
                if (isPreloadingAds()) {
                    if (nativeAds.isEmpty()) return null
                    nativeAds[position % nativeAds.size]
                } else {
                    loadSingleNativeAdView()
                }
            }
            PhAdsAdapter.AdType.BANNER -> {
                if (isPreloadingAds()) {
                    if (bannerAds.isEmpty()) return null
                    bannerAds[position % bannerAds.size]
                } else {
                    loadSingleBannerAdView()
                }
            }
        }
    }

    private fun isPreloadingAds(): Boolean {
        return preloadedAdsCount != 0
    }

    private suspend fun loadSingleBannerAdView(): View? {
        val scope = CoroutineScope(Dispatchers.IO)

        var bannerview : View? = null

        val job = scope.launch(Dispatchers.IO) {
            try {
                withContext(Dispatchers.Main) {
                    bannerview = LayoutInflater.from(activity).inflate(bannerAdLayout, null)
                    // Measured with UNSPECIFIED specs so the new view already has a measured size
                    // when it is returned.
                    bannerview?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                }
            } catch (e: Exception) {
                Timber.e("Failed to load ad: ${e.message}")
            }
        }

        // Blocks the caller until the view has been created
        runBlocking {
            job.join()
        }

        return bannerview
    }

    /**
     * Unlike the preload path, no listener is passed, so load errors surface only as a non-Success
     * result, which becomes null, or as a caught exception.
     */
    private suspend fun loadSingleNativeAdView(): View? {
        var nativeAdView: View? = null

        val scope = CoroutineScope(Dispatchers.IO)

        val job = scope.launch(Dispatchers.IO) {
            nativeAdView = try {
                val result = PremiumHelper.getInstance().loadNativeAdsCommon(
                    nativeAdBinder
                )

                if (result is PHResult.Success) result.value else null
            } catch (e: Exception) {
                Timber.e("Failed to load ad: ${e.message}")
                null
            }
        }

        // Blocks the caller until the ad has been loaded
        runBlocking {
            job.join()
        }

        return nativeAdView
    }

    /**
     * A getter, so each access builds a new binder from the current nativeAdLayout. The view ids
     * must exist in whatever layout is set.
     */
    private val nativeAdBinder: PhNativeAdViewBinder
        get() {
            return PhNativeAdViewBinder.Builder(activity)
                .setMainViewResourceId(nativeAdLayout)
                .setAdContainerViewId(R.id.main_ad_container)
                .setTitleTextViewId(R.id.primary)
                .setAdvertiserTextViewId(R.id.secondary)
                .setBodyTextViewId(R.id.body)
                .setRatingBarViewId(R.id.rating_bar)
                .setIconImageViewId(R.id.icon)
                .setMediaContentViewGroupId(R.id.media_view)
                .setShimmerViewId(R.id.native_ad_shimmer)
                .setCallToActionButtonId(R.id.cta)
                .build()
        }
}
