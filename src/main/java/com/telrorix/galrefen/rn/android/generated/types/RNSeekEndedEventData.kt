/*
 * Carries the start and end positions of a finished seek.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNSeekEndedEventData(
  val seekStartAt: Double,
  val seekEndAt: Double,
) : Mappable()
