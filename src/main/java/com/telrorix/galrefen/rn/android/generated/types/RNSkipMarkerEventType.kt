/*
 * Names the two skip marker kinds, each tied to one lowercase string.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.google.gson.annotations.SerializedName

enum class RNSkipMarkerEventType(val value: String) {
  @SerializedName("intro")
  INTRO("intro"),
  @SerializedName("credits")
  CREDITS("credits");

  companion object {
    /**
     * Returns null for any other string, such as "Intro".
     */
    fun fromValue(value: String): RNSkipMarkerEventType? = entries.firstOrNull { it.value == value }
  }
}
