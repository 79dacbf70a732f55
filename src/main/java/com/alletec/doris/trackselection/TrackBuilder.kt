/*
 * Turns media3 track groups and Cast media tracks into Track entities, and also builds a synthetic
 * text "off" entry. Both builders pass their label and language through one resolveDisplayName
 * rule. That rule keeps a meaningful label, falls back to the localized UND label when both values
 * are missing or either is "und", and otherwise shows a localized language name with its first
 * character capitalized. A missing language is stored as "und".
 */
package com.alletec.doris.trackselection

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import com.alletec.doris.entity.Track
import com.alletec.doris.service.LocalizationService
import com.alletec.doris.utils.TrackUtils
import com.alletec.doris.utils.equalsIgnoreCase
import com.google.android.gms.cast.MediaTrack

/**
 * Centralizes display rules for media3/Cast tracks so all displayed tracks follow the
 * same naming rules.
 */
class TrackBuilder(private val localizationService: LocalizationService) {

  fun buildFromMedia3Track(trackGroup: TrackGroup, isSelected: Boolean): Track {
    // Only the group's first format supplies the id, label and language.
    val format = trackGroup.getFormat(0)
    return Track(
      format.id,
      trackGroup.type,
      resolveDisplayName(format),
      format.language ?: "und",
      isSelected,
      TrackUtils.isCaptions(trackGroup),
    )
  }

  fun buildFromCastTrack(mediaTrack: MediaTrack, isSelected: Boolean): Track {
    // Any Cast type other than audio becomes a text track.
    return Track(
      mediaTrack.id.toString(),
      if (mediaTrack.type == MediaTrack.TYPE_AUDIO) C.TRACK_TYPE_AUDIO else C.TRACK_TYPE_TEXT,
      resolveDisplayName(mediaTrack),
      mediaTrack.language ?: "und",
      isSelected,
      mediaTrack.subtype == MediaTrack.SUBTYPE_CAPTIONS,
    )
  }

  /**
   * The null id and language set this entry apart from real tracks, and isOff flags it.
   */
  fun createOffOption(isSelected: Boolean): Track = Track(
    id = null,
    trackType = C.TRACK_TYPE_TEXT,
    name = localizationService.config.label(LocalizationService.Config.LabelKey.OFF),
    language = null,
    isSelected = isSelected,
    isCaptions = false,
    isOff = true,
  )

  private fun resolveDisplayName(mediaTrack: MediaTrack): String =
    resolveDisplayName(mediaTrack.name, mediaTrack.language)

  private fun resolveDisplayName(format: Format): String =
    resolveDisplayName(format.label, format.language)

  internal fun resolveDisplayName(label: String?, language: String?): String {
    val undLabel = localizationService.config.label(LocalizationService.Config.LabelKey.UND)

    // The label is kept only if it is non-empty, differs from the language ignoring case and is
    // not "und". For example, label "English" with language "en" returns "English", but label "en"
    // with "en" falls through.
    if (!label.isNullOrEmpty() && !label.equalsIgnoreCase(language) && !"und".equalsIgnoreCase(label)) {
      return label
    }
    // Missing or undetermined names fall back to the UND label; otherwise build from language.
    if (label.isMissingOrUndetermined(language)) return undLabel
    // The language takes priority for the lookup; when it is null, the label itself is treated as
    // a code.
    val langCode = localizationService.getCanonicalLanguageCode(language ?: label)

    // If no canonical code or localized name is found, the raw label and then the UND label are
    // used.
    val resolvedName = langCode?.let { localizationService.getLocalizedLanguageLabel(it) } ?: label ?: undLabel
    return resolvedName.replaceFirstChar { it.uppercase() }
  }

  private fun String?.isMissingOrUndetermined(other: String?): Boolean =
    listOf(this, other).all { it.isNullOrBlank() } || listOf(this, other).any { "und".equalsIgnoreCase(it) }
}
