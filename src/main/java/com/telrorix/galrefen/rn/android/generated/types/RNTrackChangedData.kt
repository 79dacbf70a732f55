/*
 * Holds a track's language and name, both non-null strings, as a Mappable data value.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNTrackChangedData(
  val language: String,
  val name: String,
) : Mappable()
