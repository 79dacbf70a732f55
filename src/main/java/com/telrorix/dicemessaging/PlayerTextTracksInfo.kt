/*
 * Carries text track state: an on flag plus the offered and selected tracks, both nullable.
 */
package com.telrorix.dicemessaging

data class PlayerTextTracksInfo(
    val enabled: Boolean,
    val availableTextTracks: List<TextTrack>?,
    val enabledTextTrack: TextTrack?
) {
    data class TextTrack(val kind: String?, val label: String?, val lang: String?, val src: String?)
}
