/*
 * Wraps one Double timestamp value for a seek to that timestamp.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNSeekToTimestampData(
  val timestamp: Double,
) : Mappable()
