// Stand-in for an ad SDK's full-screen ad activity (an ad service, not rebuilt here).
package com.facebook.ads

import android.app.Activity

class AudienceNetworkActivity : Activity()
