package com.amazon.mediatailorsdk

/**
 * Ad tracking update modes, each with its string form.
 */
enum class AdTrackingUpdateMode(internal val modeString: String) {
    /**
     * modeString is the lowercase form of each mode, for example "playhead" for PLAYHEAD.
     */
    PLAYHEAD("playhead"),

    PAGINATION("pagination"),
    FULL("full")
}
