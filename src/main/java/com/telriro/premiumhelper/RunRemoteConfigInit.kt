/*
 * Delegates to the helper's remote config initialization and adds nothing around it.
 */
package com.telriro.premiumhelper

suspend fun PremiumHelper.runRemoteConfigInit() {
    initRemoteConfig()
}
