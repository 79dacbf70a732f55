/*
 * String constants naming five playback states: idle, ended, playing, paused and buffering.
 */
package com.telrorix.dicemessaging

object PlaybackState {
    const val IDLE = "idle"
    const val ENDED = "ended"
    const val PLAYING = "playing"
    const val PAUSED = "paused"
    const val BUFFERING = "buffering"
}
