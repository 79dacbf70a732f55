/*
 * Converts player-library values into the generated React Native types that are sent to
 * JavaScript. It covers skip markers, bandwidth modes, tracks and smart subtitle mappings. Each
 * function is a stateless extension. Nested values are converted by calling the matching toRN of
 * the inner type, so a mapping converts its subtitle list element by element.
 */
package com.telrorix.galrefen.rn.android.implementations.utils

import com.telrorix.galrefen.rn.android.generated.types.RNAudioLanguage
import com.telrorix.galrefen.rn.android.generated.types.RNBandwidthPolicyMode
import com.telrorix.galrefen.rn.android.generated.types.RNSkipMarkerData
import com.telrorix.galrefen.rn.android.generated.types.RNSkipMarkerEventType
import com.telrorix.galrefen.rn.android.generated.types.RNSmartSubtitleMapping
import com.telrorix.galrefen.rn.android.generated.types.RNSubtitleLanguage
import com.telrorix.galrefen.rn.android.generated.types.RNSubtitleLanguageType
import com.telrorix.galrefen.rn.android.generated.types.RNTrackChangedData
import com.alletec.doris.custom.ui.entity.marker.SkipMarker
import com.alletec.doris.datasaver.BandwidthPolicy
import com.alletec.doris.entity.SmartSubtitleMapping
import com.alletec.doris.entity.Track

/**
 * Only the marker type is carried over to JavaScript; any other marker data is dropped.
 */
internal fun SkipMarker.toRN(): RNSkipMarkerData = RNSkipMarkerData(
  type = skipMarkerType.toRN()
)

internal fun SkipMarker.Type.toRN(): RNSkipMarkerEventType =
  when (this) {
    SkipMarker.Type.INTRO -> RNSkipMarkerEventType.INTRO
    SkipMarker.Type.CREDITS -> RNSkipMarkerEventType.CREDITS
  }

internal fun BandwidthPolicy.Mode.toRN(): RNBandwidthPolicyMode {
  return when (this) {
    BandwidthPolicy.Mode.UNLIMITED -> RNBandwidthPolicyMode.UNLIMITED
    BandwidthPolicy.Mode.DATA_SAVER -> RNBandwidthPolicyMode.DATA_SAVER
    BandwidthPolicy.Mode.AUTO -> RNBandwidthPolicyMode.AUTO
  }
}

/**
 * A null language or name becomes an empty string, so JavaScript always receives both fields as
 * strings.
 */
internal fun Track.toRN(): RNTrackChangedData = RNTrackChangedData(
  language = language.orEmpty(),
  name = name.orEmpty()
)
/**
 * The audio language string is wrapped in RNAudioLanguage; RNSmartSubtitleMapping.toNative unwraps
 * it again through its code.
 */
internal fun SmartSubtitleMapping.toRN(): RNSmartSubtitleMapping = RNSmartSubtitleMapping(
  audioLanguage = RNAudioLanguage(audioLanguage),
  preferredSubtitleLanguages = preferredSubtitleLanguages.map { it.toRN() },
)

internal fun SmartSubtitleMapping.SubtitleLanguage.toRN(): RNSubtitleLanguage = RNSubtitleLanguage(
  code = code,
  kind = kind.toRN()
)

/**
 * The native singular SUBTITLE maps to the RN plural SUBTITLES, and the reverse mapping pairs them
 * the same way.
 */
internal fun SmartSubtitleMapping.KindType.toRN(): RNSubtitleLanguageType {
  return when (this) {
    SmartSubtitleMapping.KindType.SUBTITLE -> RNSubtitleLanguageType.SUBTITLES
    SmartSubtitleMapping.KindType.CAPTIONS -> RNSubtitleLanguageType.CAPTIONS
  }
}
