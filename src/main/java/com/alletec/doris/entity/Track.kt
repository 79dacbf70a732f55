/*
 * Holds one media track's identity and selection state, with audio and subtitle flags derived from
 * its integer type.
 */
package com.alletec.doris.entity

data class Track(
    val id: String?,
    val trackType: Int,
    val name: String?,
    val language: String?,
    val isSelected: Boolean,
    val isCaptions: Boolean,
    val isOff: Boolean = false
) {
    // Track type 1 is audio, 3 is text.
    val isAudio: Boolean get() = trackType == 1
    val isSubtitle: Boolean get() = trackType == 3

    /**
     * Compares every field except isSelected, so a track still matches itself after its selection
     * changes.
     */
    fun matchesIgnoringSelected(other: Track): Boolean =
        id == other.id &&
            trackType == other.trackType &&
            name == other.name &&
            language == other.language &&
            isCaptions == other.isCaptions &&
            isOff == other.isOff

    /**
     * Leaves out id, name and isCaptions, so two different tracks can print the same string.
     */
    override fun toString(): String =
        "Track(type=$trackType, language='$language', selected=$isSelected, off=$isOff)"
}
