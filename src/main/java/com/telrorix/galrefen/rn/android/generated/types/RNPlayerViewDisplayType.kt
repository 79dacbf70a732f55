package com.telrorix.galrefen.rn.android.generated.types

import com.google.gson.annotations.SerializedName

/**
 * The state of the media player dictates how the player view should render most of its chrome/controls.
 */
enum class RNPlayerViewDisplayType(val value: String) {
    /**
     * The player control view should fill the container view, and
     * the controls should be presented full screen
     */
    @SerializedName("max")
    MAX("max"),


    /**
     * The player control view should fit maintaining aspect ratio,
     * and the controls should be presented full screen
     */
    @SerializedName("regular")
    REGULAR("regular"),


    /**
     * The player control view should fit maintaining aspect ratio,
     * and the controls should be presented as a mini player
     */
    @SerializedName("miniPlayer")
    MINI_PLAYER("miniPlayer"),


    /**
     * The player control view should fit maintaining aspect ratio,
     * and the controls should be presented as a "mini bar":
     * a view around the aspect-ratio-safe-area of the player with no controls.
     */
    @SerializedName("miniBar")
    MINI_BAR("miniBar"),


    /**
     * Displays the video surface without any controls
     */
    @SerializedName("naked")
    NAKED("naked");

    /**
     * Each entry's value must equal its SerializedName so that Gson and fromValue agree on the
     * same string.
     */
    companion object {
        /**
         * Looks up the entry whose wire string matches exactly and case-sensitively, for example
         * "miniPlayer" gives MINI_PLAYER. An unknown or differently cased string returns null
         * rather than throwing, so callers must handle null.
         */
        fun fromValue(value: String) = RNPlayerViewDisplayType.entries.firstOrNull { it.value == value }
    }
}
