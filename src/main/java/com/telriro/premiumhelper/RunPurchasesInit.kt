/*
 * Delegates to the helper's purchase initialization and adds no logic of its own.
 */
package com.telriro.premiumhelper

suspend fun PremiumHelper.runPurchasesInit() {
    initPurchases()
}
