// Stand-in for the premium helper's secret debug screen (part of an ad and billing service, not
// rebuilt here): a screen that names itself, and its manager, which holds what it was given.
package com.telriro.premiumhelper.ui.settings.secret

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.telriro.premiumhelper.util.ShakeDetector
import kotlinx.coroutines.CoroutineScope

class PhSecretScreenManager(val application: Application, val scope: CoroutineScope, val shakeDetector: ShakeDetector)

class PhSecretSettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "Secret settings" })
    }

    companion object {
        fun start(activity: Activity) = activity.startActivity(Intent(activity, PhSecretSettingsActivity::class.java))
    }
}
