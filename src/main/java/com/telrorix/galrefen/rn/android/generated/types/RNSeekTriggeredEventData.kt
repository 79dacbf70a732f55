/*
 * Carries which RNSeekEventType started a seek; the field is non-null.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNSeekTriggeredEventData(
  val seekEventType: RNSeekEventType,
) : Mappable()
