/*
 * Lists the three watch context kinds, each tied to its string in Gson via SerializedName.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.google.gson.annotations.SerializedName

enum class RNWatchContextType(val value: String) {
  @SerializedName("playlist") PLAYLIST("playlist"),
  @SerializedName("watchlist") WATCHLIST("watchlist"),
  @SerializedName("season") SEASON("season");

  companion object {
    fun fromValue(value: String): RNWatchContextType? {
      // Exact, case-sensitive match, so "Season" returns null.
      return entries.firstOrNull { it.value == value }
    }
  }
}
