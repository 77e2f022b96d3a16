/*
 * JVM unit test of the rate dialog builders. A style built with only a text colour fails, while
 * one with a button colour builds, and a configuration needs a style. Without a type, a
 * configuration defaults to THUMBSUP with VALIDATE_INTENT and keeps no emails. With STARS a blank
 * VIP email fails the build, while a valid one yields both addresses in a SupportEmailContainer.
 */
package com.telriro.premiumhelper.ui.rate

import com.telriro.premiumhelper.configuration.Configuration.RateDialogType
import com.telriro.premiumhelper.ui.rate.RateDialogConfiguration.RateBarDialogStyle
import com.telriro.premiumhelper.ui.rate.RateDialogConfiguration.SupportEmailContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class RateDialogConfigurationTest {
    private val style = RateBarDialogStyle.Builder().buttonColor(0xFF1565C0.toInt()).build()

    @Test
    fun builderNeedsAStyleDefaultsToThumbsUpAndAsksForEmailsOtherwise() {
        assertThrows(IllegalStateException::class.java) { RateBarDialogStyle.Builder().textColor(0).build() }
        assertThrows(IllegalStateException::class.java) { RateDialogConfiguration.Builder().build() }
        val thumbsUp = RateDialogConfiguration.Builder().dialogStyle(style).supportEmail("help@example.com").build()
        assertEquals(RateDialogType.THUMBSUP, thumbsUp.dialogType)
        assertEquals(RateHelper.RateMode.VALIDATE_INTENT, thumbsUp.dialogMode)
        assertNull(thumbsUp.emails)
        val stars = RateDialogConfiguration.Builder().dialogType(RateDialogType.STARS).dialogStyle(style).supportEmail("help@example.com")
        assertThrows(IllegalStateException::class.java) { stars.supportEmailVip(" ").build() }
        assertEquals(SupportEmailContainer("help@example.com", "vip@example.com"), stars.supportEmailVip("vip@example.com").build().emails)
    }
}
