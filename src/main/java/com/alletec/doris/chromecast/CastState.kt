package com.alletec.doris.chromecast

import com.google.android.gms.cast.framework.CastState as CastFrameworkState

/**
 * Represents the state of Chromecast connection and playback.
 */
enum class CastState {
    /**
     * Connecting to a Cast device.
     */
    CONNECTING,
    
    /**
     * Connected to a Cast device.
     */
    CONNECTED,

    /**
     * from() never returns PLAYING, so it only appears when set elsewhere in code.
     */
    PLAYING,
    
    /**
     * Not connected to any Cast device.
     */
    NOT_CONNECTED,

    NO_DEVICES_AVAILABLE;

    companion object {
        /**
         * Maps Cast framework state constants to CastState.
         */
        @JvmStatic
        fun from(castContextState: Int): CastState = when (castContextState) {
            CastFrameworkState.NO_DEVICES_AVAILABLE -> NO_DEVICES_AVAILABLE
            CastFrameworkState.NOT_CONNECTED -> NOT_CONNECTED
            CastFrameworkState.CONNECTING -> CONNECTING
            CastFrameworkState.CONNECTED -> CONNECTED
            else -> NO_DEVICES_AVAILABLE
        }
    }
}
