/*
 * Carries the list of RNSmartSubtitleMapping entries for a subtitle preference change.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNSmartSubtitlePreferenceChangedData(
  val preferredSmartSubtitles: List<RNSmartSubtitleMapping>,
) : Mappable()
