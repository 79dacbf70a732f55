package com.alletec.doris.trackselection

import com.alletec.doris.entity.SmartSubtitleMapping
import com.alletec.doris.entity.Track
import com.alletec.doris.service.LocalizationService
import com.alletec.doris.utils.TextUtils
import com.alletec.doris.utils.TrackUtils

/**
 * Preference strategy keyed by audio language.
 *
 * Preferred audio languages select the initial audio track. On the first track selection, the
 * preferred text languages are matched against tracks for the selected audio. If text is changed
 * later, its position is retained for future preferred text selections.
 */
class DorisSmartPreferences(
  preferredAudioLanguages: List<String>? = null,
  preferredSmartSubtitles: List<SmartSubtitleMapping>,
  private val localizationService: LocalizationService,
) : DorisTrackPreferences {
  private var initialAudioLanguages: List<String>? = preferredAudioLanguages
  private val preferredSubtitleMappings: MutableList<SmartSubtitleMapping> = ArrayList()

  /**
   * Set to true after the initial text preference has been applied (from the first audio track).
   * Prevents the initial text selection from being applied again.
   */
  private var isInitialSubtitleSelectionDone: Boolean = false

  /**
   * Mappings whose audio language does not normalize are dropped, as are subtitle entries whose
   * code does not normalize.
   */
  init {
    preferredSmartSubtitles.forEach { mapping ->
      val audioLanguage = getNormalizeLanguage(mapping.audioLanguage)
        ?: return@forEach
      val subtitleLanguages = mapping.preferredSubtitleLanguages.mapNotNullTo(ArrayList()) { language ->
        val code = getNormalizeLanguage(language.code) ?: return@mapNotNullTo null
        SmartSubtitleMapping.SubtitleLanguage(code, language.kind)
      }
      preferredSubtitleMappings.add(
        SmartSubtitleMapping(
          audioLanguage,
          subtitleLanguages,
        ),
      )
    }
  }

  override fun getInitialAudioTrack(assetTracks: List<Track>): Track? {
    val audioTracks = assetTracks.filter { it.trackType == 1 }
    if (audioTracks.isEmpty()) return null
    // Unlike the simpler strategy, the list is cleared only on a match, so a later asset can still
    // apply it.
    initialAudioLanguages?.let { preferences ->
      val selectedAudioTrack = preferences.firstNotNullOfOrNull { lang ->
        // Audio preferences are consumed once a matching track is found.
        getAvailableAudioTrack(lang, assetTracks)?.also { initialAudioLanguages = null }
      }
      // If none match, the player's default is left in place.
      return selectedAudioTrack
    }
    return null
  }

  override fun getInitialTextTrack(
    initialAudioTrack: Track?,
    assetTracks: List<Track>,
  ): Track? {
    // Applied once, and only when an initial audio track is known; without audio the flag stays
    // false so a later call can still apply it.
    if (initialAudioTrack != null && !isInitialSubtitleSelectionDone) {
      isInitialSubtitleSelectionDone = true
      return getPreferredTextTrackForAudio(initialAudioTrack, assetTracks)
    }
    return null
  }

  override fun getPreferredTextTrackForAudio(
    audioTrack: Track,
    assetTracks: List<Track>,
  ): Track? {
    val audioLanguage = getNormalizeLanguage(audioTrack.language)
    // Only the first mapping for an audio language is used, so duplicates after it are ignored.
    val preferredTrackForAudio = preferredSubtitleMappings.firstOrNull { mapping ->
      TextUtils.equalsIgnoreCase(audioLanguage, mapping.audioLanguage)
    }
    val preferredTextTrack = preferredTrackForAudio
      ?.preferredSubtitleLanguages?.firstNotNullOfOrNull { preferredSubtitles ->
        getAvailableTextTrack(preferredSubtitles, assetTracks)
      }
      // if no preferred track found we disable text by selecting the OFF option
      ?: getOffTextTrack(assetTracks)
    return preferredTextTrack
  }

  /**
   * After a text selection, promote the chosen language for later selections.
   * Updates the current mapping for that audio language and returns the updated smart subtitles
   * list.
   */
  override fun updateTextPreferredLanguages(
    textTrack: Track,
    assetTracks: List<Track>,
  ): List<SmartSubtitleMapping>? {
    // Preferences are keyed by the currently selected audio; with no audio or an unnormalizable
    // language nothing is stored.
    val audio = getSelectedAudioTrack(assetTracks) ?: return null
    val normalizedAudioLanguage = getNormalizeLanguage(audio.language) ?: return null

    val existingMapping = preferredSubtitleMappings.firstOrNull { mapping ->
      TextUtils.equalsIgnoreCase(normalizedAudioLanguage, mapping.audioLanguage)
    }
    // For a new audio language this is a fresh list, added as a mapping only in the insert branch.
    val preferredLanguages = (existingMapping?.preferredSubtitleLanguages as MutableList<SmartSubtitleMapping.SubtitleLanguage>?) ?: mutableListOf()

    // Selecting OFF drops every preferred entry that is available in this asset, so OFF becomes
    // the result next time; entries unavailable here are kept.
    if (textTrack.isOff) {
      val previousSize = preferredLanguages.size
      // Clear any preferred track that is available in src
      preferredLanguages.retainAll { language ->
        getAvailableTextTrack(language, assetTracks) == null
      }
      // if nothing was removed there is nothing to update
      if (preferredLanguages.size == previousSize) return null
    } else {
      // Index of the first available preferred entry other than the selection, the one that
      // currently wins; list size when there is none.
      val originalIndex = preferredLanguages
        .firstOrNull { language ->
          getAvailableTextTrack(language, assetTracks)?.takeIf {
            it != textTrack
          } != null
        }
        .let { getTextIndex(it, preferredLanguages) }

      // Move the selected text track (or insert fallback) to keep future preferred text selections
      var selectedTextMapping = preferredLanguages
        .firstOrNull { language ->
          getAvailableTextTrack(language, assetTracks) == textTrack
        }
      if (selectedTextMapping != null) {
        val newIndex = getTextIndex(selectedTextMapping, preferredLanguages)
        // The selection already ranks at or before the current winner, so order stays unchanged.
        if (newIndex < originalIndex) {
          return null
        }
        // Removing before inserting shifts nothing before it, since originalIndex is at most
        // newIndex. Example: [fr, en, de] with en chosen and fr available gives originalIndex 0,
        // newIndex 1, result [en, fr, de].
        if (newIndex < preferredLanguages.size) preferredLanguages.removeAt(newIndex)
        preferredLanguages.add(originalIndex, selectedTextMapping)
      } else {
        val textLanguageCode = getNormalizeLanguage(textTrack.language) ?: return null
        selectedTextMapping = SmartSubtitleMapping.SubtitleLanguage(
          textLanguageCode,
          if (textTrack.isCaptions) SmartSubtitleMapping.KindType.CAPTIONS else SmartSubtitleMapping.KindType.SUBTITLE,
        )
        // A language not yet listed is inserted ahead of the current winner, or appended when
        // nothing is available.
        preferredLanguages.add(originalIndex, selectedTextMapping)
        if (existingMapping != null) {
          return getPreferredSmartSubtitles()
        }
        preferredSubtitleMappings.add(SmartSubtitleMapping(normalizedAudioLanguage, preferredLanguages))
        return getPreferredSmartSubtitles()
      }
    }

    return getPreferredSmartSubtitles()
  }

  fun getPreferredSmartSubtitles(): List<SmartSubtitleMapping> {
    // Returns copies so callers cannot mutate the internal lists.
    return preferredSubtitleMappings.map {
      SmartSubtitleMapping(
        it.audioLanguage,
        it.preferredSubtitleLanguages.toMutableList(),
      )
    }
  }

  private fun getSelectedAudioTrack(assetTracks: List<Track>): Track? {
    return TrackUtils.findSelectedTrack(assetTracks, 1)
  }

  private fun getAvailableAudioTrack(audioLang: String, assetTracks: List<Track>): Track? {
    return assetTracks.firstOrNull { track ->
      track.trackType == 1 && TrackUtils.isMatching(localizationService, track, audioLang)
    }
  }

  private fun getAvailableTextTrack(text: SmartSubtitleMapping.SubtitleLanguage, assetTracks: List<Track>): Track? {
    return assetTracks.firstOrNull { track ->
      track.trackType == 3 && track.isCaptions == text.isCaptions && TrackUtils.isMatching(localizationService, track, text.code)
    }
  }

  private fun getOffTextTrack(assetTracks: List<Track>): Track? {
    return assetTracks.firstOrNull { track ->
      track.isOff && track.isSubtitle
    }
  }

  private fun getTextIndex(text: SmartSubtitleMapping.SubtitleLanguage?, textLanguages: List<SmartSubtitleMapping.SubtitleLanguage>): Int {
    // A null entry or one not in the list maps to the list size, which places an insertion at the
    // end.
    val index = text?.let { textLanguages.indexOf(it) } ?: -1
    return if (index >= 0) index else textLanguages.size
  }

  private fun getNormalizeLanguage(language: String?): String? =
    localizationService.getCanonicalLanguageCode(language)
}
