/*
 * Models the metadata of one ad for reading by SDK callers. AdData is built only through its
 * constructor, which forwards start, startDate and duration to AdDataCommon and keeps every other
 * value on this class. Each nested class is @Serializable, and every one of its properties is
 * nullable and defaults to null, so a kotlinx.serialization decoder can build it from input that
 * leaves out any field. Getters are public throughout, but setters are internal, so only code in
 * this module can change a value after construction.
 */
package com.amazon.mediatailorsdk

import kotlinx.serialization.Serializable

class AdData(
    start: Double,
    startDate: Double,
    duration: Double,
    val skipOffset: Double,
    playCount: Int,
    val availId: String,
    val availAdIndex: Int,
    availAdCount: Int,
    val availStart: Double?,
    val availDuration: Double?,
    val availMarkedDuration: Double?,
    val inAvailStartOffset: Double?,
    val videoClickThrough: String?,
    val quartileEventOffsets: Array<Double>?,
    val adId: String?,
    val adParameters: String?,
    val adSystem: String?,
    val adTitle: String?,
    adVerifications: Array<AdVerification>?,
    icons: Array<Icon>?,
    val companionAds: Array<CompanionAd>?,
    val creativeId: String?,
    val creativeSequence: String?,
    val extensions: Array<Extension>?,
    val trackingEvents: Array<TrackingEvent>?,
    val adBreakTrackingEvents: Array<AdBreakTrackingEvent>?,
    val vastAdId: String?
) : AdDataCommon(start, startDate, duration) {

    /**
     * Declared in the body rather than as a constructor val so that its setter can be internal:
     * module code can update the count after construction, while callers outside the module can
     * only read it.
     */
    var playCount = playCount
        internal set
    var availAdCount = availAdCount
        internal set

    /**
     * Its nested TrackingEvent holds event and uri strings, and it is a separate type from the
     * other two TrackingEvent classes in this file.
     */
    @Serializable
    class AdVerification {
        /**
         * Inside AdVerification, the nearest nested class is used, so trackingEvents below is
         * typed with AdVerification.TrackingEvent.
         */
        var executableResource: Array<ExecutableResource>? = null
            internal set
        var javaScriptResource: Array<JavaScriptResource>? = null
            internal set
        var trackingEvents: Array<TrackingEvent>? = null
            internal set
        var vendor: String? = null
            internal set
        var verificationParameters: String? = null
            internal set

        @Serializable
        class JavaScriptResource {
            var apiFramework: String? = null
                internal set
            var browserOptional: String? = null
                internal set
            var uri: String? = null
                internal set
        }

        @Serializable
        class TrackingEvent {
            var event: String? = null
                internal set
            var uri: String? = null
                internal set
        }

        @Serializable
        class ExecutableResource {
            var apiFramework: String? = null
                internal set
            var language: String? = null
                internal set
            var type: String? = null
                internal set
            var uri: String? = null
                internal set
        }
    }

    /**
     * Every field is a nullable String or array, so a companion that lacks attributes or resources
     * decodes with those fields set to null.
     */
    @Serializable
    class CompanionAd {
        var adParameters: String? = null
            internal set
        var altText: String? = null
            internal set
        var attributes: Attributes? = null
            internal set
        var companionClickThrough: String? = null
            internal set
        var companionClickTracking: String? = null
            internal set
        var htmlResource: String? = null
            internal set
        var iFrameResource: String? = null
            internal set
        var sequence: String? = null
            internal set
        var staticResource: String? = null
            internal set
        /**
         * Resolves to CompanionAd.TrackingEvent below, which pairs an eventType with a list of
         * beacon URLs.
         */
        var trackingEvents: Array<TrackingEvent>? = null
            internal set

        @Serializable
        class Attributes {
            var adSlotId: String? = null
                internal set
            var apiFramework: String? = null
                internal set
            var assetHeight: String? = null
                internal set
            var assetWidth: String? = null
                internal set
            var expandedHeight: String? = null
                internal set
            var expandedWidth: String? = null
                internal set
            var height: String? = null
                internal set
            var id: String? = null
                internal set
            var pxratio: String? = null
                internal set
            var renderingMode: String? = null
                internal set
            var width: String? = null
                internal set
        }

        /**
         * This holds only beaconUrls and eventType, with no timing fields, unlike the top-level
         * AdData.TrackingEvent.
         */
        @Serializable
        class TrackingEvent {
            var beaconUrls: Array<String>? = null
                internal set
            var eventType: String? = null
                internal set
        }
    }

    @Serializable
    class Extension {
        var content: String? = null
            internal set
        var type: String? = null
            internal set
    }

    /**
     * The size and position fields are Strings, not numbers, so a caller must parse them before
     * doing any layout math.
     */
    @Serializable
    class Icon {
        var program: String? = null
            internal set
        var width: String? = null
            internal set
        var height: String? = null
            internal set
        var xPosition: String? = null
            internal set
        var yPosition: String? = null
            internal set
        var staticResource: String? = null
            internal set
        /**
         * Stays null when the input has no click data; in that case iconClickThrough and the
         * fallback images are both absent.
         */
        var iconClicks: IconClicks? = null
            internal set

        @Serializable
        class IconClicks {
            var iconClickThrough: String? = null
                internal set
            var iconClickFallbackImages: Array<IconClickFallbackImage>? = null
                internal set
        }

        @Serializable
        class IconClickFallbackImage {
            var width: String? = null
                internal set
            var height: String? = null
                internal set
            var altText: String? = null
                internal set
            var staticResource: String? = null
                internal set
        }

    }

    /**
     * The timing values are nullable Doubles, so a field missing from the input decodes to null
     * rather than to 0.0. Readers must therefore treat null as unknown.
     */
    @Serializable
    class TrackingEvent {
        var beaconUrls: Array<String>? = null
            internal set
        var durationInSeconds: Double? = null
            internal set
        var eventId: String? = null
            internal set
        var eventProgramDateTime: String? = null
            internal set
        var eventType: String? = null
            internal set
        var startTimeInSeconds: Double? = null
            internal set
    }

    /**
     * Declared here, like playCount, so that its setter can be internal. Module code can replace
     * the array as a whole after construction.
     */
    var adVerifications: Array<AdVerification>? = adVerifications
        internal set
    var icons: Array<Icon>? = icons
        internal set
}
