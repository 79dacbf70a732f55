/*
 * Lists the playlist view states, each paired with the string that Gson and fromValue both use.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.google.gson.annotations.SerializedName

enum class RNPlaylistViewState(val value: String) {
    @SerializedName("open")
    OPEN("open"),

    @SerializedName("closed")
    CLOSED("closed");

    companion object {
        /**
         * Returns null when no entry's value matches exactly; the match is case-sensitive.
         */
        fun fromValue(value: String) = RNPlaylistViewState.entries.firstOrNull { it.value == value }
    }
}
