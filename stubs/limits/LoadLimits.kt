package limits

/** Stand-in for the limits on the div loader's work. */
class LoadLimits(val maxErrors: Int)
