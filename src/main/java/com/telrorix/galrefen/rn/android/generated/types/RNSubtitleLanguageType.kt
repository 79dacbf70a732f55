/*
 * Marks a subtitle language as captions or subtitles, each tied to one string.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.google.gson.annotations.SerializedName

enum class RNSubtitleLanguageType(val value: String) {
  @SerializedName("captions")
  CAPTIONS("captions"),
  @SerializedName("subtitles")
  SUBTITLES("subtitles");

  companion object {
    /**
     * Matches exactly, so unknown or differently cased strings return null.
     */
    fun fromValue(value: String): RNSubtitleLanguageType? = entries.firstOrNull { it.value == value }
  }
}
