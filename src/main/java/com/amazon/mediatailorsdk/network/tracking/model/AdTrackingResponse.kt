/*
 * Models a tracking response as a tree that kotlinx.serialization decodes and encodes. The root
 * holds linear avails, non-linear avails and two strings. An Avail holds Ad entries and
 * NonLinearAds groups, and a NonLinearAvail holds only the groups. Every property is a nullable
 * var that defaults to null, so a key missing from the input leaves its property null.
 */
package com.amazon.mediatailorsdk.network.tracking.model

import com.amazon.mediatailorsdk.AdBreakTrackingEvent
import com.amazon.mediatailorsdk.AdData
import com.amazon.mediatailorsdk.NonLinearAdsData
import kotlinx.serialization.Serializable

@Serializable
internal class AdTrackingResponse {
    /**
     * Carries timing both as a string and as seconds in a Double. Nothing here converts one into
     * the other, so either can be null while the other is set.
     */
    @Serializable
    class Ad {
        var startTime: String? = null
        var startTimeInSeconds: Double? = null
        var adProgramDateTime: String? = null
        var duration: String? = null
        var durationInSeconds: Double? = null
        var adId: String? = null
        var adParameters: String? = null
        var adSystem: String? = null
        var adTitle: String? = null
        var adVerifications: Array<AdData.AdVerification>? = null
        var companionAds: Array<AdData.CompanionAd>? = null
        var creativeId: String? = null
        var creativeSequence: String? = null
        var extensions: Array<AdData.Extension>? = null
        var trackingEvents: Array<AdData.TrackingEvent>? = null
        var vastAdId: String? = null
        var skipOffset: String? = null
    }

    @Serializable
    class NonLinearAds {
        var nonLinearAdList: Array<NonLinearAdsData.NonLinearAd>? = null
        var extensions: Array<NonLinearAdsData.Extension>? = null
        var trackingEvents: Array<NonLinearAdsData.TrackingEvent>? = null
    }

    /**
     * Holds linear ads, non-linear ad groups and break-level tracking events for one avail.
     */
    @Serializable
    class Avail {
        var startTime: String? = null
        var startTimeInSeconds: Double? = null
        var availProgramDateTime: String? = null
        var duration: String? = null
        var adMarkerDuration: String? = null
        var durationInSeconds: Double? = null
        var availId: String? = null
        var ads: Array<Ad>? = null
        var nonLinearAdsList: Array<NonLinearAds>? = null
        var adBreakTrackingEvents: Array<AdBreakTrackingEvent>? = null
    }
    /**
     * Has the same start and ID fields as Avail, but no duration fields and no linear ads.
     */
    @Serializable
    class NonLinearAvail {
        var startTime: String? = null
        var startTimeInSeconds: Double? = null
        var availProgramDateTime: String? = null
        var availId: String? = null
        var nonLinearAdsList: Array<NonLinearAds>? = null
        var adBreakTrackingEvents: Array<AdBreakTrackingEvent>? = null
    }

    /**
     * Null means the key was absent, and an empty array means it was present with no entries.
     */
    var avails: Array<Avail>? = null
    var nonLinearAvails: Array<NonLinearAvail>? = null
    var dashAvailabilityStartTime: String? = null
    var nextToken: String? = null
}
