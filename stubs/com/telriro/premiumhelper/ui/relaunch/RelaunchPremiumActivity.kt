// Stand-in for the premium helper's offering screen (a billing service, not rebuilt here): it
// shows the offer's title and sells nothing.
package com.telriro.premiumhelper.ui.relaunch

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class RelaunchPremiumActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "Premium" })
    }
}
