// Stand-in for the ad SDK's interstitial capping kinds (an ad service, not rebuilt here).
package com.telriro.premiumhelper.util

enum class InterstitialCappingType { GLOBAL, PER_PLACEMENT }
