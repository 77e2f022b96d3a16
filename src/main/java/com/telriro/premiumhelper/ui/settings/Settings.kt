package com.telriro.premiumhelper.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

object Settings {
    /** What the helper's settings screen shows: the addresses that support mail goes to. */
    class Config(val supportEmail: String? = null, val supportEmailVip: String? = null) {
        fun asBundle() = bundleOf(SUPPORT_EMAIL to supportEmail, SUPPORT_EMAIL_VIP to supportEmailVip)
    }

    const val SUPPORT_EMAIL = "support_email"
    const val SUPPORT_EMAIL_VIP = "support_email_vip"
}

/** The helper's settings screen; its config comes in its arguments. */
class SettingsFragment : Fragment()

/** Hosts the settings screen, handing it the config from the intent. */
open class PHSettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, SettingsFragment().apply { arguments = intent.extras })
                .commit()
        }
    }

    companion object {
        fun start(context: Context, config: Settings.Config, activityClass: Class<out PHSettingsActivity>) =
            context.startActivity(Intent(context, activityClass).putExtras(config.asBundle()))
    }
}
