package com.alletec.doris.datasaver

enum class PlaybackQuality {
  AUTO,
  HIGH,
  LOW;

  companion object {
    // Case-insensitive lookup by name; unknown values fall back to HIGH.
    @JvmStatic
    fun from(string: String): PlaybackQuality {
      // Matches ignoring case, so "low" gives LOW; unknown or empty input gives HIGH.
      return entries.firstOrNull { it.name.equals(string, ignoreCase = true) }
          ?: HIGH
    }
  }
}
