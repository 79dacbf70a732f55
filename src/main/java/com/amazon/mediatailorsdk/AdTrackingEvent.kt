/*
 * Each public tracking event lists the internal beacon types it stands for, so one event can fire
 * more than one beacon: START also covers CREATIVE_VIEW, FULLSCREEN covers PLAYER_EXPAND and
 * EXIT_FULLSCREEN covers PLAYER_COLLAPSE. debugName repeats the constant's own name.
 */
package com.amazon.mediatailorsdk

/**
 * Publicly exposed copy of [AdBeaconType].
 */
enum class AdTrackingEvent(val debugName: String, val beacons: Array<AdBeaconType>) {
    IMPRESSION("IMPRESSION", arrayOf(AdBeaconType.IMPRESSION)),
    CLICK_THROUGH("CLICK_THROUGH", arrayOf(AdBeaconType.CLICK_TRACKING)),
    LOADED("LOADED", arrayOf(AdBeaconType.LOADED)),
    START("START", arrayOf(AdBeaconType.START, AdBeaconType.CREATIVE_VIEW)),
    FIRST_QUARTILE("FIRST_QUARTILE", arrayOf(AdBeaconType.FIRST_QUARTILE)),
    MID_POINT("MID_POINT", arrayOf(AdBeaconType.MID_POINT)),
    THIRD_QUARTILE("THIRD_QUARTILE", arrayOf(AdBeaconType.THIRD_QUARTILE)),
    COMPLETE("COMPLETE", arrayOf(AdBeaconType.COMPLETE)),
    SKIP("SKIP", arrayOf(AdBeaconType.SKIP)),
    PAUSE("PAUSE", arrayOf(AdBeaconType.PAUSE)),
    RESUME("RESUME", arrayOf(AdBeaconType.RESUME)),
    MUTE("MUTE", arrayOf(AdBeaconType.MUTE)),
    UNMUTE("UNMUTE", arrayOf(AdBeaconType.UNMUTE)),
    FULLSCREEN("FULLSCREEN", arrayOf(AdBeaconType.FULLSCREEN, AdBeaconType.PLAYER_EXPAND)),
    EXIT_FULLSCREEN("EXIT_FULLSCREEN", arrayOf(AdBeaconType.EXIT_FULLSCREEN, AdBeaconType.PLAYER_COLLAPSE));
}
