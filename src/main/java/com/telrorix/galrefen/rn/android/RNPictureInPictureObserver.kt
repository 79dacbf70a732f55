/*
 * A process-wide fan-out of listeners. The static entry points can be called from Java and forward
 * each picture-in-picture event to every registered listener, in the order they registered.
 */
package com.telrorix.galrefen.rn.android

object RNPictureInPictureObserver {
    private val listeners = mutableListOf<RNPictureInPictureListener>()

    fun register(listener: RNPictureInPictureListener) {
        // A repeated registration is ignored, so a listener receives each event only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unregister(listener: RNPictureInPictureListener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        listeners.forEach {
            it.onPictureInPictureModeChanged(isInPictureInPictureMode)
        }
    }

    @JvmStatic
    fun onUserLeaveHint() {
        listeners.forEach {
            it.onUserLeaveHint()
        }
    }
}
