// Stand-in for the minified field d of Material's SwipeDismissBehavior: it reads Material's own
// package-private swipe direction.
package com.google.android.material.behavior

val SwipeDismissBehavior<*>.d: Int get() = swipeDirection
