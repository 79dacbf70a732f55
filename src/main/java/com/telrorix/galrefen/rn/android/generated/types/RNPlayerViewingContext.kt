package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

/**
 * This type describes the current context in which the user is viewing content
 */
data class RNPlayerViewingContext(
    /**
     * This value will be `true` if AirPlay is active and playing the video stream externally.
     */
    val isAirplaying: Boolean,

    /**
     * This value will be `true` if the app is currently running in Picture In Picture mode
     */
    val isPipActive: Boolean,

    /**
     * This value will be `true` if the app is currently running in SharePlay mode,
     * sharing the video playback with a remote peer.
     */
    val isShareplaying: Boolean,

    /**
     * This value will be `true` if the app is currently running in the background.
     */
    val isBackgrounded: Boolean
) : Mappable()
