// Stand-in for the swipe-direction field of Material's SwipeDismissBehavior: it reads Material's
// own package-private swipe direction.
package com.google.android.material.behavior

val SwipeDismissBehavior<*>.currentSwipeDirection: Int get() = swipeDirection
