/*
 * Returns the fixed value 5 as a Long each time it is invoked.
 */
package com.telriro.premiumhelper

private object PurchaseRefreshCappingProvider : () -> Long {
    override fun invoke(): Long {
        return 5L
    }
}
