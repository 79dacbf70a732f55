/*
 * Enumerates beacon error reasons as integer codes 0 to 3, and each constant's Gson name equals
 * its code.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.google.gson.annotations.SerializedName

enum class RNBeaconErrorReason(val value: Int) {
  @SerializedName("0") GeneralError(0),
  @SerializedName("1") AccessForbidden(1),
  @SerializedName("2") GeoRestricted(2),
  @SerializedName("3") ConflictAnotherSession(3);

  companion object {
    /**
     * Returns null for any other code, such as 4.
     */
    fun fromValue(value: Int): RNBeaconErrorReason? = entries.firstOrNull { it.value == value }
  }
}
