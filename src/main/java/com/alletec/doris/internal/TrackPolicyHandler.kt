package com.alletec.doris.internal

import androidx.media3.common.C
import com.alletec.doris.entity.TracksPolicy
import com.alletec.doris.util.LocalizationService

import java.util.Locale

/**
 * Provides utility methods for applying track selection policies and managing user preferences regarding audio and subtitle tracks.
 *
 * This class reads the provided [TracksPolicy] and determines which subtitle or audio tracks should be automatically enabled,
 * based on predefined rules and the user's current preferences.
 *
 * @param tracksPolicy The [TracksPolicy] defining the default track selection rules.
 */
internal class TrackPolicyHandler(private val tracksPolicy: TracksPolicy?) {

    /**
     * The service is bound to the device default locale once, at construction; later locale
     * changes are not picked up.
     */
    private val localizationService: LocalizationService =
        LocalizationService(Locale.getDefault())

    /**
     * Both flags start enabled, so policy-driven selection applies until a caller turns it off.
     */
    private var isSubtitleEnabled: Boolean = true
    private var isAudioEnabled: Boolean = true

    /**
     * Checks whether subtitles are currently enabled.
     *
     * @return `true` if subtitles are enabled, `false` otherwise.
     */
    fun isSubtitleEnabled() = isSubtitleEnabled

    /**
     * Enables or disables subtitles.
     *
     * @param isSubtitleEnabled Whether subtitles should be enabled.
     */
    fun enableSubtitle(isSubtitleEnabled: Boolean) {
        this.isSubtitleEnabled = isSubtitleEnabled
    }

    /**
     * Finds the matching [TracksPolicy.TrackPolicy] for a given audio language.
     *
     * @param audioLang The language tag of the audio track, or `null` to match as "und".
     * @return The corresponding [TracksPolicy.TrackPolicy], or `null` if none found.
     */
    fun getTrackPolicyForAudio(audioLang: String?): TracksPolicy.TrackPolicy? =
        if (tracksPolicy?.hasPolicy() == true) {
            // The first matching rule wins, so list order decides between rules that match the
            // same audio language.
            tracksPolicy.items.firstOrNull { item ->
                val policyLang = item.audio
                // A track without a language is matched as "und", so a policy whose audio key is
                // "und" covers untagged audio.
                val audioTag = audioLang ?: "und"
                // Matching is delegated to the localization service rather than plain string
                // equality, so differently written tags for one language can still match.
                localizationService.isMatch(policyLang, audioTag)
            }
        } else null

    /**
     * Determines whether a type is an audio type.
     *
     * @return `true` if it is an audio type, `false` otherwise.
     */
    private fun @receiver:C.TrackType Int.isAudio() =
        this == C.TRACK_TYPE_AUDIO

    /**
     * Determines whether a type is a subtitle type.
     *
     * @return `true` if it is a subtitle type, `false` otherwise.
     */
    private fun @receiver:C.TrackType Int.isSubtitle() =
        this == C.TRACK_TYPE_TEXT
}
