/*
 * Wraps a RecyclerView adapter and places ad rows among its rows. AdLoader decides the total
 * count, which positions are ads, and how outer positions map back to the wrapped ones. This class
 * forwards the view types, holders and binds of non-ad rows to the wrapped adapter. Any change the
 * wrapped adapter reports becomes a full refresh, because an insert or removal shifts where ads
 * fall. Ad views are fetched off the main thread and put into an emptied FrameLayout holder. In
 * one-ad-per-screen mode, the first measured row height sets how many items come between ads.
 */
package com.telriro.premiumhelper.ui.phadsadapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Told when the ads that an AdLoader preloads are all in. */
interface AdListener {
    /**
     * Reached through adLoader.adListener, which setAdListener assigns.
     */
    fun onAdsLoaded()
}

/**
 * Shows a list's own adapter with ads between its rows, at the positions that AdLoader gives.
 */
@SuppressLint("NotifyDataSetChanged")
class PhAdsAdapter<VH : RecyclerView.ViewHolder>(
    activity: Activity,
    private val adapter: RecyclerView.Adapter<VH>,
    adSettings: AdSettings,
    preloadedAdsCount: Int = 0
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class AdType { NATIVE, BANNER }

    val adLoader = AdLoader(activity, adSettings, preloadedAdsCount)
    /**
     * Coroutines follow the activity's lifecycle when it is a LifecycleOwner, so pending ad loads
     * end when it is destroyed. Otherwise they run in a MainScope.
     */
    private val scope = (activity as? LifecycleOwner)?.lifecycleScope ?: MainScope()

    /**
     * Ad rows get a bare FrameLayout that is emptied and refilled on each bind.
     */
    private class AdHolder(val container: FrameLayout) : RecyclerView.ViewHolder(container)

    init {
        // One ad per screen starts at the default interval until the list has measured its rows.
        if (adLoader.showOneAdPerScreen) adLoader.updateRepeatInterval(AdLoader.DEFAULT_REPEAT_INTERVAL)
        // The reported ranges are in wrapped positions and would be wrong for the outer list once
        // ads are mixed in, so every kind of change redraws everything.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyDataSetChanged()
        })
        // Preloading starts only for a positive count; with the default 0, nothing is preloaded
        // here.
        if (preloadedAdsCount > 0) adLoader.startPreloadingAds()
    }

    fun setAdListener(listener: AdListener?) {
        adLoader.adListener = listener
    }

    override fun getItemCount() = adLoader.getItemCount(adapter.itemCount)

    /**
     * Ad positions get AD_VIEW_TYPE, and other positions ask the wrapped adapter with the position
     * mapped back. The wrapped adapter's own view types must therefore differ from Int.MIN_VALUE.
     */
    override fun getItemViewType(position: Int) =
        if (adLoader.isAdPosition(position)) AD_VIEW_TYPE else adapter.getItemViewType(adLoader.getOriginalPosition(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == AD_VIEW_TYPE) {
            AdHolder(FrameLayout(parent.context).apply {
                // Full width and wrapped height let the row take on the height of whichever ad is
                // put in.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
        } else {
            adapter.onCreateViewHolder(parent, viewType)
        }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is AdHolder) {
            // Non-ad holders come from the wrapped adapter's onCreateViewHolder, so the cast to VH
            // holds. The position is mapped back so that the wrapped adapter sees its own index.
            adapter.onBindViewHolder(holder as VH, adLoader.getOriginalPosition(position))
            return
        }
        // A recycled holder may still show another position's ad, so it is cleared first. If
        // getAdView gives null, the row stays empty.
        holder.container.removeAllViews()
        scope.launch {
            // Loading blocks its thread until the view is made on the main thread, so it runs apart.
            val adView = withContext(Dispatchers.IO) { adLoader.getAdView(position) } ?: return@launch
            (adView.parent as? ViewGroup)?.removeView(adView)
            holder.container.addView(adView)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Without one-ad-per-screen mode, the interval AdLoader already has stays in place.
        if (!adLoader.showOneAdPerScreen) return
        recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                val rowHeight = recyclerView.getChildAt(0)?.height ?: 0
                // The listener stays until a layout produces a first child with a height, so it
                // waits until rows exist.
                if (rowHeight == 0) return
                // Removing the listener here makes the interval get measured only once.
                recyclerView.removeOnLayoutChangeListener(this)
                // As many items as fill one screen come between two ads.
                adLoader.updateRepeatInterval(maxOf(1, recyclerView.height / rowHeight))
                // Posted so the refresh runs after this layout pass, because RecyclerView refuses
                // adapter changes while it is computing a layout.
                recyclerView.post { notifyDataSetChanged() }
            }
        })
    }

    private companion object {
        /**
         * The lowest Int serves as the ad type so that it stays apart from the small, non-negative
         * types that adapters usually use.
         */
        const val AD_VIEW_TYPE = Int.MIN_VALUE
    }
}
