/*
 * Holds the fields that describe a playable source, with optional preferences, start position and
 * contexts.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

/**
 * Only id and isLive are non-null; every other field may be null.
 */
data class RNResolvableSource(
    val id: String,
    val isLive: Boolean,
    val preferredAudioTracks: List<String>?,
    val preferredSubtitles: List<String>?,
    val preferredSmartSubtitles: List<RNSmartSubtitleMapping>?,
    val startAt: Double?,
    val watchContext: List<RNWatchContext>?,
    val limitedSeekableRange: RNLimitedSeekableRange?,
    val beaconContext: RNBeaconContext?,
    val preferDownloaded: Boolean?,
    val allowClientSideAds: Boolean?
) : Mappable()
