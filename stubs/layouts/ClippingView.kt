package layouts

/** Stand-in for the div layouts' clipping switch: whether children are clipped to the layout. */
interface ClippingView {
    fun setNeedClipping(needClipping: Boolean)
}
