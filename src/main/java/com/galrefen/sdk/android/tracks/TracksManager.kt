/*
 * Exposes the wrapped player's selected audio and subtitle tracks and its track list as read-only
 * properties that ask the player on every access, and passes track selection straight to it.
 */
package com.galrefen.sdk.android.tracks

import com.alletec.doris.SimpleDorisPlayer
import com.alletec.doris.entity.Track

class TracksManager internal constructor(private val player: SimpleDorisPlayer) {

    val selectedAudioTrack: Track?
        get() = player.selectedAudioTrack

    val selectedSubtitleTrack: Track?
        get() = player.selectedSubtitleTrack

    val tracks: List<Track>
        get() = player.tracks

    fun selectTrack(track: Track) {
        player.selectTrack(track)
    }
}
