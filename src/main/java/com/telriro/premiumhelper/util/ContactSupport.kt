package com.telriro.premiumhelper.util

import android.app.Activity
import android.content.Intent
import android.net.Uri

object ContactSupport {
    /** Opens a mail app with a message to email, under subject when one is given. */
    fun sendEmail(activity: Activity, email: String, subject: String?) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
        if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        activity.startActivity(intent)
    }
}
