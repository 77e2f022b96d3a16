package model

/** Stand-in for the div model's image scales. */
enum class ImageScale { FILL, NO_SCALE, FIT, STRETCH }
