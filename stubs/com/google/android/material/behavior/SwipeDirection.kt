// Reads Material's package-private swipe direction of a SwipeDismissBehavior under the name the
// callers use.
package com.google.android.material.behavior

val SwipeDismissBehavior<*>.d: Int get() = swipeDirection
