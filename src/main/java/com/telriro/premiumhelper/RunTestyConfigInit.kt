/*
 * Delegates to initTesty on the helper, with no steps before or after.
 */
package com.telriro.premiumhelper

suspend fun PremiumHelper.runTestyConfigInit() {
    initTesty()
}
