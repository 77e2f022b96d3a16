// Stand-in for an ad SDK's full-screen ad activity (an ad service, not rebuilt here).
package com.google.android.gms.ads

import android.app.Activity

class AdActivity : Activity()
