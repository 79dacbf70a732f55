/*
 * Carries sixteen view configuration flags as an immutable Mappable data class; thirteen are
 * nullable, while accessibility focus preference, chevron close icon and favourite state are
 * always required.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

/**
 * Generated equality treats null and false as different values.
 */
data class RNViewConfigToggles(
  val isDebug: Boolean?,
  val isAccessibilityFocusPreferred: Boolean,
  val isAutoPlayNextEnabled: Boolean?,
  val isWatchFromStartMarkerEnabled: Boolean?,
  val isFullscreenButtonHidden: Boolean?,
  val isStatsButtonHidden: Boolean?,
  val isSettingsButtonHidden: Boolean?,
  val isShareButtonHidden: Boolean?,
  val isCloseButtonIconChevron: Boolean,
  val isCloseButtonHidden: Boolean?,
  val isInfoButtonHidden: Boolean?,
  val isFavouriteButtonHidden: Boolean?,
  val isFavourite: Boolean,
  val isWatchlistButtonHidden: Boolean?,
  val isEpgButtonHidden: Boolean?,
  val isAnnotationsButtonHidden: Boolean?
) : Mappable()
