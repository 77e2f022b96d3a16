/*
 * Runs the toto config initialization and returns its Boolean result unchanged to the caller.
 */
package com.telriro.premiumhelper

suspend fun PremiumHelper.runTotoConfigInit(): Boolean {
    return initTotoConfig()
}
