// Stand-in for the premium helper's core (an ad and billing service, not rebuilt here): it holds the
// helper's parts and, when the app starts, runs the helper's own startup steps in their order. No
// ad network, billing, analytics or config server is reached: each part says in the log what it
// did, nothing is purchased unless a test's own call sets it (Premium), and the toto config server
// always answers with a failure.
package com.telriro.premiumhelper

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.telriro.ads.PhConsentManager
import com.telriro.ads.nativead.PhNativeAdLoadListener
import com.telriro.ads.nativead.PhNativeAdViewBinder
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.performance.StartupPerformanceTracker
import com.telriro.premiumhelper.ui.rate.RateHelper
import com.telriro.premiumhelper.ui.relaunch.RelaunchPremiumActivity
import com.telriro.premiumhelper.ui.settings.SettingsApi
import com.telriro.premiumhelper.ui.settings.secret.PhSecretScreenManager
import com.telriro.premiumhelper.util.PHResult
import com.telriro.premiumhelper.util.ShakeDetector
import com.telriro.premiumhelper.util.onFailure
import com.telriro.premiumhelper.util.onSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.jvm.internal.Ref

class PremiumHelper(
    val application: Application,
    val configuration: Configuration,
    val adManager: AdManager = AdManager(configuration.appConfig.adsProvider, configuration.appConfig.isDebugMode)
) {
    val phScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val isDebugMode get() = configuration.appConfig.isDebugMode
    val isInitialized = MutableStateFlow(false)
    val shakeDetector = ShakeDetector()
    val rateHelper = RateHelper()
    val billing = Billing()
    val totoFeature = TotoFeature()
    val totoConfigCapping = TimeCapping(TOTO_CONFIG_CAPPING_MS)
    val preferences = Preferences(application)
    val autoInterstitialsCoordinator = AutoInterstitialsCoordinator()
    val happyMoment = HappyMoment(autoInterstitialsCoordinator)
    internal val settingsApi = SettingsApi()
    var secretScreenManager: PhSecretScreenManager? = null
        private set

    /** The helper's startup: its steps in order; it ends once the splash wait is over too. */
    suspend fun startInitialization() = coroutineScope {
        initAnalyticsAndPermissions()
        runPurchasesInit()
        runRemoteConfigInit()
        runTestyConfigInit()
        runTotoConfigInit()
        waitForAdManagerIfSync()
        val splashWait = async { InitWaitAwaiter(async(block = MinSplashTimeout()), async(block = InitActionsWaiter(this@PremiumHelper)))(this) }
        secretScreenManager = createSecretScreenManager()
        addDebugShakeListener()
        ProcessStartAction(this@PremiumHelper)()
        ProcessStartConfigFetch(this@PremiumHelper)(this)
        isInitialized.value = true
        splashWait.await()
    }

    private fun log(message: String) = Timber.tag("STARTUP_LOGS").d(message)

    suspend fun initAnalytics() = log("Analytics: no analytics service here")
    suspend fun initPermissionsAnalytics() = log("Permissions analytics: no analytics service here")
    suspend fun initPurchases() = log("Purchases: ${billing.getActivePurchases().size} active")
    suspend fun initRemoteConfig() = log("Remote config: defaults, no config server here")
    suspend fun initTesty() = log("Testy: ${if (isDebugMode) "usable" else "off"}")

    suspend fun initTotoConfig(): Boolean {
        StartupPerformanceTracker.getInstance().onTotoInitializationStart()
        val result = Ref.BooleanRef().apply { element = true }
        totoFeature.getConfig().onSuccess(TotoConfigSuccessHandler(this)).onFailure(TotoConfigFailureHandler(result))
        log("Toto config: ${result.element}")
        return result.element
    }

    fun registerProcessLifecycleCallbacks() = log("Process lifecycle callbacks: no relaunch offer here")

    fun hasActivePurchase() = Premium.hasActivePurchase()

    /** No ad network is here: the binder's own layout comes back, unfilled. */
    suspend fun loadNativeAdsCommon(binder: PhNativeAdViewBinder, listener: PhNativeAdLoadListener? = null): PHResult<View> =
        withContext(Dispatchers.Main) {
            val view = LayoutInflater.from(binder.activity).inflate(binder.mainViewResourceId, null)
            listener?.onAdLoaded(view)
            PHResult.Success(view)
        }

    fun showConsentDialog(activity: AppCompatActivity, onDone: (() -> Unit)? = null) =
        PhConsentManager().showConsentDialog(activity, ConsentDialogCallback(onDone))

    fun showPrivacyPolicy(activity: Activity) = openUrl(activity, configuration.appConfig.privacyPolicyUrl)

    fun showTermsAndConditions(activity: Activity) = openUrl(activity, configuration.appConfig.termsUrl)

    private fun openUrl(activity: Activity, url: String) = activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    @Suppress("UNUSED_PARAMETER")
    fun showRateDialog(fragmentManager: FragmentManager, source: String) = rateHelper.showRateDialog(fragmentManager)

    fun showPremiumOffering(source: String) = application.startActivity(
        Intent(application, RelaunchPremiumActivity::class.java).putExtra(Premium.EXTRA_SOURCE, source).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )

    companion object {
        private const val TOTO_CONFIG_CAPPING_MS = 5 * 60_000L
        private var current: PremiumHelper? = null

        val instance: PremiumHelper @JvmName("instanceOrFail") get() = getInstance()

        @JvmStatic
        fun getInstance() = current ?: throw IllegalStateException("PremiumHelper is not initialized")

        /** Called once by the app's start: makes the helper and runs its startup in the background. */
        fun initialize(application: Application, configuration: Configuration): PremiumHelper =
            PremiumHelper(application, configuration).also {
                current = it
                it.phScope.launch { it.startInitialization() }
            }
    }
}

/** The ad network's manager; no ad SDK is here, so it is ready at once and shows no ads. */
open class AdManager(val currentAdsProvider: Configuration.AdsProvider, val isDebugPanelSupported: Boolean) {
    open suspend fun waitForInitComplete() = Timber.tag("STARTUP_LOGS").d("AdManager ready: no ad SDK here")

    open fun showDebugScreen() = Timber.d("Ads debug screen for $currentAdsProvider")

    /** No exit ad can be shown here, so the main activity may always close. */
    open fun onMainActivityBackPressed(activity: Activity) = true
}

/** The billing front; it answers unpaid unless a test's own call set a purchase (Premium). */
class Billing {
    @Suppress("RedundantSuspendModifier")
    suspend fun getActivePurchases(): List<String> = if (Premium.hasActivePurchase()) listOf("premium") else emptyList()

    suspend fun updateOfferCache() = Timber.d("Offers: no store here")
}

/** The toto config server's client; no server is here, so every fetch fails. */
class TotoFeature {
    @Suppress("RedundantSuspendModifier")
    suspend fun getConfig(): PHResult<Map<String, String>> = PHResult.Failure(IllegalStateException("No toto server here"))
}

/** Lets an action run again only once its capping time has passed since the last update. */
class TimeCapping(private val cappingMs: Long) {
    private var lastUpdate = 0L

    suspend fun runWithCapping(block: suspend () -> Unit) {
        if (lastUpdate == 0L || System.currentTimeMillis() - lastUpdate >= cappingMs) block()
    }

    fun update() {
        lastUpdate = System.currentTimeMillis()
    }
}

class Preferences(application: Application) {
    private val prefs = application.getSharedPreferences("premium_helper_data", 0)

    fun set(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
}

class AutoInterstitialsCoordinator {
    var isHappyMomentShowing = false

    fun initialize() = Timber.tag("STARTUP_LOGS").d("Auto interstitials: no ads here")
}

/** A happy moment would show a rate dialog or an ad; none is here, so it goes on at once. */
class HappyMoment(private val coordinator: AutoInterstitialsCoordinator) {
    @Suppress("UNUSED_PARAMETER")
    fun show(activity: AppCompatActivity, theme: Int, callback: () -> Unit) {
        coordinator.isHappyMomentShowing = true
        callback()
    }
}
