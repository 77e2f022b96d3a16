// Stand-in for the layout engine's tick mark on a slider, at a value.
package slider

class SliderMark(val value: Float)
