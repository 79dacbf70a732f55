package com.alletec.doris.trackselection

import com.alletec.doris.entity.SmartSubtitleMapping
import com.alletec.doris.entity.Track

/**
 * Track preference strategies.
*/
interface DorisTrackPreferences {

  /**
   * Returns the preferred audio track (or null to keep player default) for the current asset.
   */
  fun getInitialAudioTrack(assetTracks: List<Track>): Track?

  /**
   * Returns the preferred initial text track for the current asset.
   *
   * Strategies use this to apply their text preference strategy once.
   */
  fun getInitialTextTrack(initialAudioTrack: Track?, assetTracks: List<Track>): Track?

  /**
   * Returns the preferred text track (or OFF) when [audioTrack] becomes the selected audio.
   * Strategies use this to react to audio changes.
   */
  fun getPreferredTextTrackForAudio(audioTrack: Track, assetTracks: List<Track>): Track?

  /**
   * Called after a text track was selected. Strategies may update their preferences and return
   * the updated smart subtitles mappings. Returns null if nothing changed.
   */
  fun updateTextPreferredLanguages(textTrack: Track, assetTracks: List<Track>): List<SmartSubtitleMapping>? = null
}
