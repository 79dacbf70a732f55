/*
 * Callback hooks for picture-in-picture changes and user-leave hints, both defaulting to no-ops.
 */
package com.telrorix.galrefen.rn.android

interface RNPictureInPictureListener {
    fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) = Unit

    fun onUserLeaveHint() = Unit
}
