/*
 * Enumerates bandwidth modes whose Gson names and value strings equal their constant names.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.google.gson.annotations.SerializedName

/**
 * Valid values: UNLIMITED, DATA_SAVER, AUTO
 */
enum class RNBandwidthPolicyMode(val value: String) {
  @SerializedName("UNLIMITED") UNLIMITED("UNLIMITED"),
  @SerializedName("DATA_SAVER") DATA_SAVER("DATA_SAVER"),
  @SerializedName("AUTO") AUTO("AUTO");

  companion object {
    /**
     * Searches the constants in order by value, so an unknown or differently cased string such as
     * "auto" returns null.
     */
    fun fromValue(value: String): RNBandwidthPolicyMode? = entries.firstOrNull { it.value == value }
  }
}
