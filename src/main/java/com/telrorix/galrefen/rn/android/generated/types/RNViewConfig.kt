/*
 * Groups the view's toggles, test identifiers, display type, now-playing and plugin settings; each
 * may be null, so a caller can leave any group unset.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNViewConfig(
  val toggles: RNViewConfigToggles?,
  val testIdentifiers: RNTestIdentifiers?,
  val displayType: RNPlayerViewDisplayType?,
  val nowPlaying: RNNowPlaying?,
  val plugins: RNPlugins?,
) : Mappable()
