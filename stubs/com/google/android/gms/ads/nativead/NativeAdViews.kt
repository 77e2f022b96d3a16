// Stand-in for an ad SDK's native ad views (an ad service, not rebuilt here): plain containers
// that no ad fills.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class NativeAdView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

class MediaView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
