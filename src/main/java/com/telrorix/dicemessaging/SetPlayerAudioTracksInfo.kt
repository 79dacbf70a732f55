/*
 * Pairs an enabled flag with an audio track id that may be null.
 */
package com.telrorix.dicemessaging

data class SetPlayerAudioTracksInfo(
    val enabled: Boolean,
    val audioTrackId: String?
)
