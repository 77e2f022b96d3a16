/*
 * Robolectric tests drive PremiumHelper through startup, activity classification, interstitial
 * callback forwarding, performance-event gating, the debug shake listener, the end of the rate
 * flow and the delayed happy moment. A Timber tree collects the messages logged on the test
 * thread, and the startup test turns that list into an ordered trace of steps. helper() builds an
 * instance from the Robolectric application, a Configuration carrying the given values, and an
 * AdManager that a test may replace with a subclass overriding one hook. Tests that go through the
 * global instance call PremiumHelper.initialize first, so it holds the configuration under test.
 */
package com.telriro.premiumhelper

import android.app.Activity
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.ProxyBillingActivity
import com.applovin.adview.AppLovinFullscreenActivity
import com.facebook.ads.AudienceNetworkActivity
import com.google.android.gms.ads.AdActivity
import com.telriro.ads.PhAdError
import com.telriro.ads.PhAdErrorNew
import com.telriro.ads.PhFullScreenContentCallback
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.configuration.Configuration.AdsProvider
import com.telriro.premiumhelper.performance.BaseTracker
import com.telriro.premiumhelper.ui.rate.RateHelper.RateUi
import com.telriro.premiumhelper.ui.relaunch.RelaunchPremiumActivity
import com.telriro.premiumhelper.ui.settings.secret.PhSecretSettingsActivity
import com.telriro.premiumhelper.util.InterstitialCappingType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class PremiumHelperTest {
    /**
     * Filled by the tree below and cleared partway through the startup test, so each assertion
     * sees only the messages logged since.
     */
    private val logs = mutableListOf<String>()
    private val testThread = Thread.currentThread()
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Only messages logged on the test thread are kept, so output from background work
            // stays out of the ordered trace; the append locks the list itself.
            if (Thread.currentThread() == testThread) synchronized(logs) { logs += message }
        }
    }

    /**
     * Timber keeps planted trees globally, so each test plants its own tree and uproots it
     * afterwards; otherwise trees from earlier test instances would keep collecting messages.
     */
    @Before
    fun plant() = Timber.plant(tree)

    @After
    fun uproot() = Timber.uproot(tree)

    /**
     * The defaults give a non-debug AdMob setup with no configuration overrides. values maps a
     * parameter key to the value that parameter should read, and the default AdManager takes the
     * same provider and debug flag as the configuration.
     */
    private fun helper(debug: Boolean = false, provider: AdsProvider = AdsProvider.ADMOB, values: Map<String, Any> = emptyMap(),
                       adManager: AdManager = AdManager(provider, debug)) =
        PremiumHelper(RuntimeEnvironment.getApplication(), Configuration(Configuration.AppConfig(AppCompatActivity::class.java,
            PhSecretSettingsActivity::class.java, debug, provider), values), adManager)

    /**
     * setup() drives a fresh AppCompatActivity through create, start and resume, so it is returned
     * in the resumed state.
     */
    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun startupRunsItsStepsInOrderWaitsForTheAdManagerAndEndsInitialized() {
        // Turning asynchronous ad-manager initialization off makes startup wait for the AdManager,
        // which adds the 'async init disabled' and 'ready' steps to the trace.
        val helper = helper(debug = true, values = mapOf(Configuration.AD_MANAGER_ASYNC_INITIALIZATION.key to false))
        val start = System.currentTimeMillis()
        runBlocking { helper.startInitialization() }
        val steps = listOf("Analytics", "Permissions analytics", "Purchases: 0", "Remote config", "Testy: usable",
            "Toto initialization took", "Toto config: false", "AdManager async init disabled", "AdManager ready",
            "Process lifecycle callbacks", "Auto interstitials")
        // Each log is mapped to the first expected prefix it starts with. first() throws on a
        // message that matches none, and list equality then requires every step exactly once and
        // in this order, so swapping or repeating a step fails.
        assertEquals(steps, logs.map { log -> steps.first { log.startsWith(it) } })
        assertTrue(helper.isInitialized.value)
        assertTrue(helper.secretScreenManager != null)
        // Startup holds for at least 1500 ms, so the elapsed wall time is checked against that
        // floor.
        assertTrue("the splash wait lasts at least its minimum", System.currentTimeMillis() - start >= 1500)
        logs.clear()
        // A fresh helper with asynchronous initialization on returns from waitForAdManagerIfSync
        // without logging anything.
        runBlocking { helper(values = mapOf(Configuration.AD_MANAGER_ASYNC_INITIALIZATION.key to true)).waitForAdManagerIfSync() }
        assertEquals(emptyList<String>(), logs)
    }

    @Test
    fun activityChecksFollowTheActivityKindsAndTheConfiguredClasses() {
        // The activity checks below are expected to follow the classes in this configuration, so
        // the global instance is initialized with it first.
        PremiumHelper.initialize(RuntimeEnvironment.getApplication(), helper().configuration)
        assertTrue(listOf(AdActivity(), AppLovinFullscreenActivity(), AudienceNetworkActivity()).all { it.isAdActivity() })
        assertFalse(Activity().isAdActivity())
        // Billing proxy, relaunch and ad activities are never candidates for relaunch.
        assertTrue(listOf(ProxyBillingActivity(), RelaunchPremiumActivity(), AdActivity()).none { it.isAllowedForRelaunch() })
        val activity = activity()
        assertTrue(activity.isAllowedForRelaunch())
        PremiumHelper.getInstance().showRateDialog(activity.supportFragmentManager, "test")
        // Idling the main looper lets the dialog's fragment transaction run. Once the rate dialog
        // is showing over it, the same activity is no longer allowed for relaunch.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isAllowedForRelaunch())
        // The configured main class is AppCompatActivity, and the second class given to AppConfig,
        // PhSecretSettingsActivity, counts as the intro activity.
        assertTrue(activity.isMainActivity() && !activity.isIntroActivity())
        val secret = PhSecretSettingsActivity()
        assertTrue(secret.isIntroActivity() && !secret.isMainActivity())
    }

    @Test
    fun interstitialCallbacksForwardEachEvent() {
        val events = mutableListOf<String>()
        val content = object : PhFullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() { events += "dismissed" }
            override fun onAdFailedToShowFullScreenContent(error: PhAdError) { events += "failed ${error.code} ${error.message} ${error.domain}" }
            override fun onAdClicked() { events += "clicked" }
            override fun onAdShowedFullScreenContent() { events += "showed" }
            override fun onAdImpression() { events += "impression" }
        }
        // Every request event is passed on to the content callback. A PhAdErrorNew given only a
        // message arrives as code -1 with domain 'undefined'.
        InterstitialAdRequestCallback(true, InterstitialCappingType.GLOBAL, content, 1000).apply {
            onError(PhAdErrorNew("no fill")); onClosed(); onClick(); onStartShow(); onImpression()
        }
        assertEquals(listOf("failed -1 no fill undefined", "dismissed", "clicked", "showed", "impression"), events)
        var runs = 0
        // The lambda runs on dismissal and on failure to show, but not on a click, so three calls
        // give two runs.
        InterstitialFullScreenCallback { runs++ }.apply {
            onAdDismissedFullScreenContent(); onAdFailedToShowFullScreenContent(PhAdError(3, "x", "y")); onAdClicked()
        }
        assertEquals(2, runs)
    }

    @Test
    fun performanceEventsAreSentOnlyWhileEnabled() {
        var sent = 0
        // sent is not reset between passes, so expecting 0 and then 1 proves that the disabled
        // pass sent nothing and the enabled pass sent once. Each pass re-initializes the global
        // instance with its own configuration before the tracker sends.
        for (enabled in listOf(false, true)) {
            val config = helper(values = mapOf(Configuration.SEND_PERFORMANCE_EVENTS.key to enabled)).configuration
            PremiumHelper.initialize(RuntimeEnvironment.getApplication(), config)
            object : BaseTracker() {}.sendEvent { sent++ }
            assertEquals(if (enabled) 1 else 0, sent)
        }
    }

    @Test
    fun debugShakeOpensTheAdsDebugScreenOnlyForAppLovinInADebugBuild() {
        val shown = mutableListOf<AdsProvider>()
        fun shake(debug: Boolean, provider: AdsProvider): Int {
            // The subclass records the provider instead of opening a screen. It is always built in
            // debug mode, so only the helper's debug flag decides whether a listener is added.
            val manager = object : AdManager(provider, true) { override fun showDebugScreen() { shown += provider } }
            val helper = helper(debug, provider, adManager = manager)
            runBlocking { helper.addDebugShakeListener() }
            helper.shakeDetector.onShake()
            return helper.shakeDetector.listeners.size
        }
        // A release build adds no listener. Debug AdMob adds a listener, but the shake opens
        // nothing. Debug AppLovin opens the screen, so only APPLOVIN is recorded.
        assertEquals(0, shake(debug = false, provider = AdsProvider.APPLOVIN))
        assertEquals(1, shake(debug = true, provider = AdsProvider.ADMOB))
        assertEquals(1, shake(debug = true, provider = AdsProvider.APPLOVIN))
        assertEquals(listOf(AdsProvider.APPLOVIN), shown)
    }

    @Test
    fun rateFlowEndFinishesTheMainActivityAsTheAdManagerSays() {
        // This AdManager's back-press hook returns false, unlike the default one used for leaving.
        val staying = helper(adManager = object : AdManager(AdsProvider.ADMOB, false) {
            override fun onMainActivityBackPressed(activity: Activity) = false
        })
        val afterReview = activity().also { MainActivityRateListener(it, staying).onRateFlowComplete(RateUi.IN_APP_REVIEW, true) }
        val afterDialog = activity().also { MainActivityRateListener(it, staying).onRateFlowComplete(RateUi.DIALOG, true) }
        val leaving = activity().also { MainActivityRateListener(it, helper()).onRateFlowComplete(RateUi.DIALOG, false) }
        // In-app review finishes the activity even with the staying manager. After the dialog the
        // activity stays with that manager, while with the default manager the dialog path
        // finishes it.
        assertTrue(afterReview.isFinishing && !afterDialog.isFinishing && leaving.isFinishing)
    }

    @Test
    fun happyMomentShowsAfterItsDelayAndClearsTheCoordinatorFlag() {
        val helper = helper()
        val start = System.currentTimeMillis()
        var shownAfter = -1L
        runBlocking {
            // runBlocking returns only after the delayed show has run, so shownAfter is already
            // set and the coordinator flag can be checked straight away.
            helper.showHappyMomentAfterDelay(300, activity(), 0) { shownAfter = System.currentTimeMillis() - start }
        }
        assertTrue(shownAfter >= 300)
        assertFalse(helper.autoInterstitialsCoordinator.isHappyMomentShowing)
    }
}
