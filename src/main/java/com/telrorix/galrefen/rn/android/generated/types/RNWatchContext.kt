/*
 * Identifies a watch context by id, optional owner external id and its kind.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNWatchContext(
  val id: String,
  val ownerExternalId: String?,
  val type: RNWatchContextType
) : Mappable()
