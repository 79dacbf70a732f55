/*
 * Enumerates the ad beacon kinds. Each constant pairs the event-type string used to match tracking
 * entries with a flag marking whether that beacon is noninteractive.
 */
package com.amazon.mediatailorsdk

/**
 * Ad beacon types.
 */
enum class AdBeaconType(val type: String,
                        val noninteractive: Boolean = false) {
    /**
     * Only impression, loaded, start, the three quartile points, complete and creativeView pass
     * true for noninteractive. Every other constant keeps the false default.
     */
    IMPRESSION("impression", true),
    /**
     * createAdData matches this string to pull the click-through URL out of an ad's tracking
     * events.
     */
    CLICK_THROUGH("clickThrough"),
    CLICK_TRACKING("clickTracking"),
    ERROR("error"),
    MUTE("mute"),
    UNMUTE("unmute"),
    PAUSE("pause"),
    RESUME("resume"),
    REWIND("rewind"),
    SKIP("skip"),
    PLAYER_EXPAND("playerExpand"),
    PLAYER_COLLAPSE("playerCollapse"),
    FULLSCREEN("fullscreen"),
    EXIT_FULLSCREEN("exitFullscreen"),
    NOT_USED("notUsed"),
    LOADED("loaded", true),
    START("start", true),
    FIRST_QUARTILE("firstQuartile", true),
    MID_POINT("midpoint", true),
    THIRD_QUARTILE("thirdQuartile", true),
    COMPLETE("complete", true),
    OTHER_AD_INTERACTION("otherAdInteraction"),
    PROGRESS("progress"),
    CLOSE_LINEAR("closeLinear"),
    CREATIVE_VIEW("creativeView", true),
    ACCEPT_INVITATION("acceptInvitation"),
    AD_EXPAND("adExpand"),
    AD_COLLAPSE("adCollapse"),
    MINIMIZE("minimize"),
    CLOSE("close"),
    OVERLAY_VIEW_DURATION("overlayViewDuration")
}
