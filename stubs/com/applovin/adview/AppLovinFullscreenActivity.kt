// Stand-in for an ad SDK's full-screen ad activity (an ad service, not rebuilt here).
package com.applovin.adview

import android.app.Activity

class AppLovinFullscreenActivity : Activity()
