package model

/** Stand-in for the div model's container orientations. */
enum class Orientation { VERTICAL, HORIZONTAL, OVERLAP }
