/*
 * Robolectric tests inflate each generated view binding with a resumed activity's inflater and
 * check the root, where key views sit in the hierarchy, and the default texts. A second test binds
 * a view that lacks a required child and expects a NullPointerException whose message ends with
 * the missing id.
 */
package com.telriro.premiumhelper.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val inflater = LayoutInflater.from(activity)

    @Test
    fun eachBindingInflatesItsLayoutAndBindsItsViews() {
        val parent = FrameLayout(activity)
        // When a parent is given, the root is that parent itself, so this layout's views are added
        // straight into it.
        val nativeAd = ItemNativeAdLayoutBinding.inflate(inflater, parent)
        assertSame(parent, nativeAd.root)
        assertEquals("Ad", nativeAd.adNotificationView.text.toString())
        assertSame(nativeAd.mainAdContainer, nativeAd.cta.parent)
        val banner = ItemPhAdapterBannerBinding.inflate(inflater)
        assertSame(banner.root, banner.banner.parent)
        val adapterNative = ItemPhAdapterNativeBinding.inflate(inflater)
        assertTrue(adapterNative.nativeAd.parent === adapterNative.adContainer && adapterNative.nativeAdMedia.id != 0)
        val rate = ItemViewRateUsRatingBinding.inflate(inflater)
        assertSame(rate.root, rate.ivReaction.parent)
        val close = CloseXButtonBinding.inflate(inflater)
        // This layout's root view is the close button, so both properties hold the same view.
        assertSame(close.root, close.closeButton)
        val xToClose = ActivityStartLikeProXToCloseBinding.inflate(inflater)
        assertSame(xToClose.root, xToClose.closeButton.root.parent)
        assertEquals("Try limited version", xToClose.startLikeProTryLimitedButton.text.toString())
        // With attachToParent true, the inflated root is added as a child of parent.
        val tryLimited = ActivityStartLikeProOrTryLimitedBinding.inflate(inflater, parent, true)
        assertSame(parent, tryLimited.root.parent)
        assertEquals("Start premium", tryLimited.startLikeProPremiumPurchaseButton.text.toString())
    }

    @Test
    fun aLayoutMissingAViewFailsWithTheViewsName() {
        // An empty LinearLayout has no view with the banner id, so bind() fails on that lookup.
        val error = assertThrows(NullPointerException::class.java) { ItemPhAdapterBannerBinding.bind(LinearLayout(activity)) }
        assertTrue(error.message!!, error.message!!.endsWith("id/banner"))
    }
}
