package slider

/** Stand-in for a tick mark on a slider, at a value. */
class SliderMark(val value: Float)
