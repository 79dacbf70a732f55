/*
 * Classifies Media3 text track groups as forced or captions, and looks up entries in a list of
 * Track objects by type, selection state or language. Language matching compares canonical codes
 * from the LocalizationService first and then falls back to the raw strings.
 */
package com.alletec.doris.utils

import android.annotation.SuppressLint
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import com.alletec.doris.ExoDorisTrackSelector
import com.alletec.doris.entity.Track
import com.alletec.doris.service.LocalizationService

object TrackUtils {
    fun isForcedSubtitle(
        selector: ExoDorisTrackSelector,
        group: Tracks.Group
    ): Boolean {
        if (group.type == C.TRACK_TYPE_TEXT) {
            // Only the first format of the group is inspected.
            val format = group.mediaTrackGroup.getFormat(0)
            val formatSelectionFlags = format.selectionFlags
            val ignoredFlags = selector.parameters.ignoredTextSelectionFlags
            // Forced counts only if the selector does not ignore that flag. For example, FORCED
            // combined with ignoredTextSelectionFlags of FORCED gives 0, so the result is false.
            return formatSelectionFlags and C.SELECTION_FLAG_FORCED and ignoredFlags.inv() != 0
        }

        return false
    }

    fun isCaptions(trackGroup: TrackGroup): Boolean {
        if (trackGroup.type != C.TRACK_TYPE_TEXT) return false

        return with(trackGroup.getFormat(0)) {
            @SuppressLint("UnsafeOptInUsageError")
            if (accessibilityChannel != Format.NO_VALUE)
                true
            else roleFlags and (
                C.ROLE_FLAG_CAPTION or
                    C.ROLE_FLAG_DESCRIBES_MUSIC_AND_SOUND or
                    C.ROLE_FLAG_TRANSCRIBES_DIALOG
                ) != 0
        }
    }

    /**
     * The first match wins, and a null list gives null.
     */
    fun findSelectedTrack(tracks: List<Track>?, trackType: Int): Track? =
        tracks?.find { it.trackType == trackType && it.isSelected }

    /**
     * Returns the first track of the given type whose language matches, or null.
     */
    fun findMatchingTrack(
        localizationService: LocalizationService,
        tracks: List<Track>?,
        trackType: Int,
        language: String?
    ): Track? = tracks?.find { it.trackType == trackType && isMatching(localizationService, it, language) }

    fun isMatching(
        localizationService: LocalizationService,
        track: Track,
        language: String?
    ): Boolean {
        // Both sides are canonicalized so that differently written codes for the same language can
        // match.
        val webLanguageCode = localizationService.getCanonicalLanguageCode(language)
        val labelLanguageCode = track.language?.let {
            localizationService.getCanonicalLanguageCode(it)
        }

        // When both canonical codes are null they match, because two nulls compare equal; likewise
        // a null track language matches a null requested language.
        return labelLanguageCode.equalsIgnoreCase(webLanguageCode) ||
            track.language.equalsIgnoreCase(language)
    }
}
