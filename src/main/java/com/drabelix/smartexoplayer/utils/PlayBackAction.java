/*
 * Fixed set of playback actions and end states that callers pass around.
 */
package com.drabelix.smartexoplayer.utils;

public enum PlayBackAction {
    PLAY,
    PAUSE,
    RESUME,
    ERROR, COMPLETE, STOP
}
