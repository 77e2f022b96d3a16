// Stand-in for the premium helper's shake detector (it needs a device's motion sensor, not
// rebuilt here): it keeps the listeners and tells them of each shake it is told of.
package com.telriro.premiumhelper.util

class ShakeDetector {
    interface ShakeDetectorListener {
        fun onShakeDetected()
    }

    val listeners = mutableListOf<ShakeDetectorListener>()

    fun addShakeListener(listener: ShakeDetectorListener) {
        listeners += listener
    }

    fun onShake() = listeners.forEach { it.onShakeDetected() }
}
