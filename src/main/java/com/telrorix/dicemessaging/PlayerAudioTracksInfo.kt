/*
 * Reports whether audio tracks are enabled, which tracks are available and which one is enabled;
 * every track field is optional.
 */
package com.telrorix.dicemessaging

data class PlayerAudioTracksInfo(val enabled: Boolean, val availableAudioTracks: List<AudioTrack>?, val enabledAudioTrack: AudioTrack?) {
    data class AudioTrack(val id: String?, val label: String?, val lang: String?)
}
