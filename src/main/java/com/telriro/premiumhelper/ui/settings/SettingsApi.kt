/*
 * Connects settings-screen views to helper actions: each bind method sets a click listener that
 * calls the matching open method with the view's context. Most open methods cast that context to
 * Activity or AppCompatActivity and do nothing when the cast fails. The remove-ads, share and
 * settings-activity methods make no cast. The consent and secret-settings actions run as
 * coroutines in the activity's lifecycleScope. The CMP and remove-ads views also get their
 * visibility tied to purchase state through a lifecycle observer.
 */
package com.telriro.premiumhelper.ui.settings

import kotlinx.coroutines.Dispatchers
import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.telriro.premiumhelper.Premium
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.configuration.testy.TestyUtils
import com.telriro.premiumhelper.ui.settings.secret.PhSecretSettingsActivity
import com.telriro.premiumhelper.util.ContactSupport
import kotlinx.coroutines.launch

internal class SettingsApi {

    fun bindAppVersionView(view: View) {
        view.setOnClickListener {
            (view.context as? AppCompatActivity)?.let {
                // Calls through PremiumHelper's settingsApi instance rather than this object, and
                // the click does nothing if the view's context is not an AppCompatActivity.
                PremiumHelper.getInstance().settingsApi.openSecretSettingActivity(it)
            }
        }
    }

    fun bindCMPView(view: View) {
        // The context is captured at bind time. The observer is added only when that context is a
        // LifecycleOwner; otherwise the view's visibility is left unchanged.
        val context = view.context
        // Each bind call adds another observer to the lifecycle, so binding the same view twice
        // makes two observers that both set its visibility.
        hideIfNonPremium(view)
        view.setOnClickListener {
            openCMPDialog(context)
        }
    }

    /**
     * A null subject is passed unchanged to ContactSupport.sendEmail.
     */
    fun bindCustomerSupportView(view: View, email: String, subject: String? = null) {
        view.setOnClickListener {
            openCustomerSupportScreen(view.context, email, subject)
        }
    }

    fun bindPrivacyView(view: View) {
        view.setOnClickListener {
            openPrivacyScreen(view.context)
        }
    }

    fun bindRateView(view: View, source: String = "preferences") {
        view.setOnClickListener {
            openRateAppDialog(view.context, source)
        }
    }

    fun bindRemoveAdsView(view: View, source: String = "preferences") {
        hideIfNonPremium(view)
        view.setOnClickListener {
            openRemoveAdsScreen(source)
        }
    }

    fun bindShareAppView(view: View) {
        view.setOnClickListener {
            openShareAppDialog(view.context)
        }
    }

    fun bindTermsView(view: View) {
        view.setOnClickListener {
            openTermsScreen(view.context)
        }
    }

    /**
     * The config is stored as the fragment's arguments bundle, which Android restores when it
     * recreates the fragment.
     */
    fun buildSettingsFragment(config: Settings.Config): SettingsFragment {
        return SettingsFragment().apply { arguments = config.asBundle() }
    }

    // Shows the view only while there is no active purchase, re-checked on every resume.
    private fun hideIfNonPremium(view: View) {
        (view.context as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                // Checked on every resume, so a purchase made on another screen hides the view
                // when the user comes back.
                view.visibility =
                    if (!PremiumHelper.getInstance().hasActivePurchase()) View.VISIBLE else View.GONE
            }
        })
    }

    fun openCMPDialog(context: Context) {
        (context as? AppCompatActivity)?.lifecycleScope?.launch {
            // This cast cannot fail, because the coroutine is launched only after the as? cast
            // above succeeded. The work is cancelled with the activity's lifecycle.
            PremiumHelper.getInstance().showConsentDialog(context as AppCompatActivity)
        }
    }

    /**
     * The reified T supplies the activity class, so a call reads
     * openCustomSettingActivity<MyActivity>(context, config).
     */
    inline fun <reified T : PHSettingsActivity> openCustomSettingActivity(context: Context, config: Settings.Config) {
        PHSettingsActivity.start(context, config, T::class.java)
    }

    fun openCustomerSupportScreen(context: Context, email: String, subject: String?) {
        (context as? Activity)?.let {
            ContactSupport.sendEmail(it, email, subject)
        }
    }

    fun openPrivacyScreen(context: Context) {
        (context as? Activity)?.let {
            PremiumHelper.getInstance().showPrivacyPolicy(it)
        }
    }

    fun openRateAppDialog(context: Context, source: String) {
        (context as? AppCompatActivity)?.let {
            PremiumHelper.getInstance().showRateDialog(it.supportFragmentManager, source = source)
        }
    }

    fun openRemoveAdsScreen(source: String) {
        PremiumHelper.getInstance().showPremiumOffering(source)
    }

    fun openSecretSettingActivity(activity: AppCompatActivity) {
        // The secret settings screen opens only when checkIfTestyCouldBeUsed returns true;
        // otherwise the click does nothing.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            val useTesty =
                TestyUtils.checkIfTestyCouldBeUsed(activity)
            if (useTesty) {
                PhSecretSettingsActivity.start(activity)
            }
        }
    }

    fun openSettingActivity(context: Context, config: Settings.Config) {
        // Uses PHSettingsActivity itself as the target class, the non-generic form of
        // openCustomSettingActivity.
        PHSettingsActivity.start(context, config, PHSettingsActivity::class.java)
    }

    fun openShareAppDialog(context: Context) {
        Premium.Utils.shareMyApp(context)
    }

    fun openTermsScreen(context: Context) {
        (context as? Activity)?.let {
            PremiumHelper.getInstance().showTermsAndConditions(it)
        }
    }
}
