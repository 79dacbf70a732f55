/*
 * Turns Media3 playback state constants into their names for log messages, and any other integer
 * gives "Unknown".
 */
@file:JvmName("ExoPlayerImplKt")

package io.pritenix.sdk.media3

import androidx.media3.common.Player

internal fun Int.toReadableState(): String {
    return when (this) {
        Player.STATE_IDLE -> "STATE_IDLE"
        Player.STATE_BUFFERING -> "STATE_BUFFERING"
        Player.STATE_READY -> "STATE_READY"
        Player.STATE_ENDED -> "STATE_ENDED"
        else -> "Unknown"
    }
}
