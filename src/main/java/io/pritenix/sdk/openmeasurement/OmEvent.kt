/*
 * Closed set of ad playback and interaction events, so a when over OmEvent can be exhaustive; only
 * Loaded and Start carry data.
 */
package io.pritenix.sdk.openmeasurement

sealed class OmEvent {
    data class Loaded(val vastProperties: OMVastProperties) : OmEvent()
    /**
     * Start carries the ad duration and player volume when playback begins.
     */
    data class Start(val duration: Float, val volume: Float) : OmEvent()
    data object FirstQuartile : OmEvent()
    data object MidPoint : OmEvent()
    data object ThirdQuartile : OmEvent()
    data object Complete : OmEvent()
    data object Mute : OmEvent()
    data object Unmute : OmEvent()
    data object Fullscreen : OmEvent()
    data object ExitFullscreen : OmEvent()
    data object Pause : OmEvent()
    data object Resume : OmEvent()
    data object Skip : OmEvent()
    data object Impression : OmEvent()
    data object ClickThrough : OmEvent()
    data object Play : OmEvent()
}
