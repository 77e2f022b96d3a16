/*
 * Robolectric tests check that each SettingsApi bind method wires a view's click to the matching
 * PremiumHelper action, that the remove-ads and consent views hide once a purchase exists, and
 * that a settings fragment stores its config in its arguments. opened() clicks a bound view, idles
 * the main looper and takes the next activity started on the application. helper() re-initializes
 * the global instance with fixed privacy and terms URLs and the chosen debug flag.
 */
package com.telriro.premiumhelper.ui.settings

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.telriro.premiumhelper.Premium
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.ui.relaunch.RelaunchPremiumActivity
import com.telriro.premiumhelper.ui.settings.secret.PhSecretSettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class SettingsApiTest {
    private val app = RuntimeEnvironment.getApplication()
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val activity = controller.get()
    private val api = SettingsApi()

    @After
    fun resetPurchase() = Premium.setPurchaseForTest(false)

    private fun helper(debug: Boolean) = PremiumHelper.initialize(app, Configuration(Configuration.AppConfig(
        AppCompatActivity::class.java, isDebugMode = debug, privacyPolicyUrl = "https://example.com/privacy", termsUrl = "https://example.com/terms")))

    /** Binds a new view, clicks it and gives the screen that the click opened, if any. */
    private fun opened(bind: (View) -> Unit): Intent? {
        val view = View(activity).also(bind)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Returns null when the click started nothing. Reading the intent also removes it from
        // Robolectric's recorded queue, so the next call does not see it again.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun eachBoundViewOpensItsScreenThroughTheHelper() {
        val helper = helper(debug = true)
        // In debug mode the app version view opens the secret settings screen; after
        // re-initializing without debug it opens nothing.
        assertEquals(PhSecretSettingsActivity::class.java.name, opened(api::bindAppVersionView)!!.component!!.className)
        val mail = opened { api.bindCustomerSupportView(it, "help@example.com", "Hello") }!!
        assertEquals("mailto:help@example.com" to "Hello", mail.data.toString() to mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("https://example.com/privacy", opened(api::bindPrivacyView)!!.data.toString())
        assertEquals("https://example.com/terms", opened(api::bindTermsView)!!.data.toString())
        // The rate view shows the rate dialog over the activity instead of starting a screen.
        assertNull(opened { api.bindRateView(it) })
        assertTrue(helper.rateHelper.isShowing(activity))
        val offer = opened { api.bindRemoveAdsView(it, "settings") }!!
        // The offer screen receives the source passed to the bind call as EXTRA_SOURCE.
        assertEquals(RelaunchPremiumActivity::class.java.name to "settings", offer.component!!.className to offer.getStringExtra(Premium.EXTRA_SOURCE))
        assertEquals(Intent.ACTION_CHOOSER, opened(api::bindShareAppView)!!.action)
        val logs = mutableListOf<String>()
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logs += message }
        }
        // A temporary tree captures the consent flow's log. It is removed in finally, so a failed
        // assertion does not leave it planted for later tests.
        Timber.plant(tree)
        try {
            assertNull(opened(api::bindCMPView))
        } finally {
            Timber.uproot(tree)
        }
        assertTrue(logs.any { it.startsWith("On contest done. Code: -1") })
        helper(debug = false)
        assertNull(opened(api::bindAppVersionView))
    }

    @Test
    fun removeAdsAndConsentViewsShowOnlyWhileNothingIsPurchased() {
        helper(debug = false)
        val views = listOf(View(activity).also { api.bindRemoveAdsView(it) }, View(activity).also(api::bindCMPView))
        assertTrue(views.all { it.visibility == View.VISIBLE })
        Premium.setPurchaseForTest(true)
        // Pausing and resuming the activity makes the bound views read the purchase state again,
        // after which both are hidden.
        controller.pause().resume()
        assertTrue(views.all { it.visibility == View.GONE })
    }

    @Test
    fun settingsFragmentCarriesItsConfigInItsArguments() {
        val arguments = api.buildSettingsFragment(Settings.Config("help@example.com", "vip@example.com")).requireArguments()
        assertEquals("help@example.com", arguments.getString(Settings.SUPPORT_EMAIL))
        assertEquals("vip@example.com", arguments.getString(Settings.SUPPORT_EMAIL_VIP))
    }
}
