package com.telriro.premiumhelper.ui.phadsadapter

import timber.log.Timber

class AdSettings(
    val adType: PhAdsAdapter.AdType,
    val adMode: AdMode,
) {
    internal var repeatInterval: Int = 0
    internal var oneAdPerScreen: Boolean = false
    internal var fixedAdPositions: Set<Int> = emptySet()

    /**
     * Only the field matching adMode is set. The other two keep their defaults (0, false, empty
     * set).
     */
    init {
        // check if the adModeValue is Int and is big than 0 in case of INTERVAL
        if (adMode is AdMode.INTERVAL) {
            // A zero or negative interval is only logged, so repeatInterval stays 0.
            if (adMode.interval > 0) {
                this.repeatInterval = adMode.interval
            } else {
                Timber.e("AdSettings: adModeValue must be integer in AdDisplayType.INTERVAL")
            }

        }
        // check if the adModeValue is Boolean ad enabled in case of ONE_AD_PER_SCREEN
        else if (adMode is AdMode.ONE_AD_PER_PAGE) {
            // With enabled false, oneAdPerScreen stays false and only an error is logged.
            if (adMode.enabled) {
                this.oneAdPerScreen = true
            } else {
                Timber.e("AdSettings: adModeValue must be enabled in AdDisplayType.ONE_AD_PER_SCREEN")
            }
        }
        // check if the adModeValue is set in case of POSITIONS
        else if (adMode is AdMode.FIXED_POSITIONS) {
            try {
                this.fixedAdPositions = adMode.listOfAdPositions
            } catch (e: Exception) {
                e.printStackTrace()
                Timber.e("AdSettings: adModeValue must be Set<Int> in AdDisplayType.FIXED_POSITIONS")
            }
        }

    }
}
