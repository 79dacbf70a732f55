/*
 * Describes a video by id and live flag; its title may be null.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNVideoChangedData(
  val id: String,
  val isLive: Boolean,
  val title: String?,
) : Mappable()
