/*
 * Lists the player's states, each with a lowercase string that Gson also uses as its JSON name, so
 * the same text works for serialization and for lookup.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.google.gson.annotations.SerializedName

/** The state of the GalrefenPlayer */
enum class RNPlayerState(val value: String) {
  @SerializedName("loading") LOADING("loading"),
  @SerializedName("loaded") LOADED("loaded"),
  @SerializedName("playing") PLAYING("playing"),
  @SerializedName("paused") PAUSED("paused"),
  @SerializedName("buffering") BUFFERING("buffering"),
  @SerializedName("failed") FAILED("failed"),
  @SerializedName("ended") ENDED("ended");

  companion object {
    /**
     * Does an exact, case-sensitive match over the entries and returns null for unknown text, such
     * as "Playing" or "stopped".
     */
    fun fromValue(value: String): RNPlayerState? = entries.find { it.value == value }
  }
}
