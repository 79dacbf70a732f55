package com.alletec.doris.trackselection

import androidx.media3.common.C
import com.alletec.doris.entity.Track
import com.alletec.doris.service.LocalizationService
import com.alletec.doris.utils.TrackUtils

/**
 * Preference strategy that leaves the text selection alone when audio changes.
 *
 * Audio and text use the configured preferred language lists for the initial selection only.
 * On audio change, text keeps the currently selected entry.
 */
class DorisSimplerPreferences(
  preferredAudioLanguages: List<String>? = null,
  preferredTextLanguages: List<String>? = null,
  private val localizationService: LocalizationService,
) : DorisTrackPreferences {
  private var initialAudioLanguages: List<String>? = preferredAudioLanguages
  private var initialTextLanguages: List<String>? = preferredTextLanguages

  override fun getInitialAudioTrack(assetTracks: List<Track>): Track? {
    // Tracks of type 1 are audio; with none, the player keeps its own choice and the preference
    // list stays unconsumed.
    val audioTracks = assetTracks.filter { it.trackType == 1 }
    if (audioTracks.isEmpty()) return null
    val langPreferences = initialAudioLanguages
    if (langPreferences != null) {
      // The first language in list order that matches wins, so list order is priority order.
      val selectedTrack = getAvailableTrack(1, langPreferences, assetTracks)
      // Audio preferences are only applied once.
      initialAudioLanguages = null
      // If none match, the player's default is left in place.
      return selectedTrack
    }
    return null
  }

  override fun getInitialTextTrack(
    initialAudioTrack: Track?,
    assetTracks: List<Track>,
  ): Track? {
    // Tracks of type 3 are text; an asset without text leaves the preference list in place for a
    // later asset.
    val textTracks = assetTracks.filter { it.trackType == 3 }
    if (textTracks.isEmpty()) return null
    val textPreferences = initialTextLanguages
    return if (textPreferences != null) {
      val track = getAvailableTrack(3, textPreferences, assetTracks)
      // Cleared even when nothing matched, so text preferences apply only to the first asset that
      // has text.
      initialTextLanguages = null
      track
    } else null
  }

  /**
   * On audio change, keep the existing text selection instead of following the new language.
   */
  override fun getPreferredTextTrackForAudio(
    audioTrack: Track,
    assetTracks: List<Track>,
  ): Track? = TrackUtils.findSelectedTrack(assetTracks, 3)

  private fun getAvailableTrack(
    trackType: @C.TrackType Int,
    preferredLanguages: List<String>,
    assetTracks: List<Track>,
  ): Track? {
    // Each entry is tried in order and the first match returns; an empty list yields null.
    for (trackId in preferredLanguages) {
      val track = TrackUtils.findMatchingTrack(localizationService, assetTracks, trackType, trackId)
      if (track != null) return track
    }
    return null
  }
}
