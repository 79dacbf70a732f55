/*
 * Ad playback settings for the ad, which OMSessionManager.fireLoaded converts to OMID
 * VastProperties.
 */
package io.pritenix.sdk.openmeasurement

data class OMVastProperties(
    val skipAble: Boolean,
    val skipOffset: Float,
    val autoStart: Boolean,
    val position: String
)
