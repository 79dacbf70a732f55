/*
 * Lists the ways a seek can start; each constant keeps one string, which both Gson and fromValue
 * use.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.google.gson.annotations.SerializedName

enum class RNSeekEventType(val value: String) {
  @SerializedName("liveBadge")
  LIVE_BADGE("liveBadge"),
  @SerializedName("forwardButton")
  FORWARD_BUTTON("forwardButton"),
  @SerializedName("rewindButton")
  REWIND_BUTTON("rewindButton"),
  @SerializedName("forwardTap")
  FORWARD_TAP("forwardTap"),
  @SerializedName("rewindTap")
  REWIND_TAP("rewindTap"),
  @SerializedName("seekbarDrag")
  SEEKBAR_DRAG("seekbarDrag"),
  @SerializedName("seekbarAnnotation")
  SEEKBAR_ANNOTATION("seekbarAnnotation");

  companion object {
    /**
     * Scans entries for an exact, case-sensitive match: "forwardTap" gives FORWARD_TAP, while
     * "ForwardTap" gives null.
     */
    fun fromValue(value: String): RNSeekEventType? = entries.firstOrNull { it.value == value }
  }
}
