/*
 * Carries the RNSkipMarkerEventType of a skip marker, intro or credits.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNSkipMarkerData(
  val type: RNSkipMarkerEventType,
) : Mappable()
