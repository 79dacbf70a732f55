/*
 * Enumerates the playback and player-state changes the SDK distinguishes, including pause, mute
 * and fullscreen transitions.
 */
package com.amazon.mediatailorsdk

public enum class PlaybackEvent {
    START,
    END,
    PAUSE,
    RESUME,
    MUTE,
    UNMUTE,
    FULLSCREEN,
    EXIT_FULLSCREEN,
}
