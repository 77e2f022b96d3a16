/*
 * Initializes analytics first, then permissions analytics, one after the other.
 */
package com.telriro.premiumhelper

suspend fun PremiumHelper.initAnalyticsAndPermissions() {
    initAnalytics()
    initPermissionsAnalytics()
}
