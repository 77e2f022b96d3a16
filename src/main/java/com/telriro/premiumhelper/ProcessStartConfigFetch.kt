/*
 * Fetches the config inside a capping rule; on success it updates the capping, stores the fetch
 * time in preferences and refreshes the offer cache.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.util.onSuccess
import kotlinx.coroutines.CoroutineScope

internal class ProcessStartConfigFetch(private val helper: PremiumHelper) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        helper.totoConfigCapping.runWithCapping {
            // A failed fetch leaves the capping, the timestamp and the offer cache unchanged.
            helper.totoFeature.getConfig().onSuccess {
                helper.totoConfigCapping.update()
                helper.preferences.set(
                        "toto_get_config_timestamp",
                        System.currentTimeMillis()
                )

                helper.billing.updateOfferCache()
            }
        }
    }

}
