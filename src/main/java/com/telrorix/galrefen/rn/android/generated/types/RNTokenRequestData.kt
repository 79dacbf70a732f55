/*
 * Holds a request's info together with a token string, as a Mappable data value.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNTokenRequestData(
  val request: RNRequestInfoData,
  val token: String,
) : Mappable()
