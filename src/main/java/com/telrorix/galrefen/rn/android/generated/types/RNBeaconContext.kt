/*
 * Enumerates beacon contexts as integer codes, and Gson uses each code's digit as that constant's
 * serialized name.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.google.gson.annotations.SerializedName

enum class RNBeaconContext(val value: Int) {
  @SerializedName("0") STANDARD(0),
  @SerializedName("1") HERO_PREVIEW(1),
  @SerializedName("2") BUCKET_PREVIEW(2);

  companion object {
    /**
     * Returns null for any code outside 0 to 2.
     */
    fun fromValue(value: Int): RNBeaconContext? = entries.firstOrNull { it.value == value }
  }
}
