/*
 * Wraps one Double position value for a seek to that position.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNSeekToPositionData(
  val position: Double,
) : Mappable()
