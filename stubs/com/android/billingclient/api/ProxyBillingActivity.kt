// Stand-in for the billing library's purchase screen (a billing service, not rebuilt here).
package com.android.billingclient.api

import android.app.Activity

class ProxyBillingActivity : Activity()
