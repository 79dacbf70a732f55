package com.amazon.mediatailorsdk

import kotlinx.serialization.Serializable

/**
 * This class is for encapsulating Non-Linear ad data.
 *
 * @param start                      Start time
 * @param startDate                  Start date
 * @param duration                   Duration
 * @property availId                 Avail Id
 * @property nonlinearAvail          true if Avail is non-linear otherwise false.
 * @property nonLinearAdList         Non-Linear Ads list
 * @property extensions              Extension data
 * @property trackingEvents          Tracking event data
 * @property adBreakTrackingEvents   Ad Break tracking event data
 */
class NonLinearAdsData(
    start: Double,
    startDate: Double,
    duration: Double,
    val availId: String?,
    val nonlinearAvail: Boolean,
    val nonLinearAdList: Array<NonLinearAd>?,
    val extensions: Array<Extension>?,
    val trackingEvents: Array<TrackingEvent>?,
    val adBreakTrackingEvents: Array<AdBreakTrackingEvent>?
) : AdDataCommon(start, startDate, duration) {

    /**
     * Class which holds extension data.
     */
    @Serializable
    class Extension {
        /**
         *  contains the inner content of the extension that
         *  can be parsed further based on the extension type.
         */
        var content: String? = null
            /**
             * The setter is internal, so code outside this module can read the content but never
             * assign it; kotlinx.serialization still fills it on decode because the property has a
             * backing field.
             */
            internal set

        /**
         * A unique value that identifies the extension entity.
         */
        var type: String? = null
            /**
             * Because of the null default, kotlinx.serialization treats this key as optional, and
             * a payload without it decodes with the type left null.
             */
            internal set
    }

    /**
     * Class with all non-linear Ad parameters.
     */
    @Serializable
    class NonLinearAd {
        /**
         * Duration in seconds
         */
        var durationInSeconds: Double? = null
            /**
             * Null means the value was absent from the decoded data, not a zero duration, so
             * callers must check for null before doing arithmetic.
             */
            internal set

        /**
         * The ad ID is an optional attribute that allows the ad server
         * to uniquely identify the inline VAST response.
         */
        var adId: String? = null
            /**
             * Every property in this class defaults to null, so an empty JSON object decodes into
             * a NonLinearAd with nothing set rather than failing.
             */
            internal set

        /**
         * The optional adParameters element is to contain
         * information that is specifically required by the video player.
         */
        var adParameters: String? = null
            internal set

        /**
         *  The ad system identifies the ad server that is providing the ad
         *  represented in the parent Ad element.
         */
        var adSystem: String? = null
            internal set

        /**
         *  Defines the title of the element's parent Ad.
         */
        var adTitle: String? = null
            internal set

        /**
         * The value of this field is the optional identification
         * of a particular creative.
         */
        var creativeId: String? = null
            internal set

        /**
         * The ad ID of the creative.
         */
        var creativeAdId: String? = null
            internal set

        /**
         * The optional sequence attribute can be used to identify the
         * order of the creative when playing ads in a sequence.
         */
        var creativeSequence: String? = null
            internal set

        /**
         * Defines the width of the creative in pixels as initially
         * displayed in the video player.
         */
        var width: String? = null
            /**
             * Width stays a string exactly as received; it is not converted to a number, so
             * callers must parse it and handle text that is not numeric.
             */
            internal set

        /**
         * Defines the height of the creative in pixels as initially
         * displayed in the video player.
         */
        var height: String? = null
            /**
             * Height is also an unparsed string, matching width; a missing value stays null
             * instead of falling back to a default size.
             */
            internal set

        /**
         * This optional attribute can be used to hint as to how large
         * a graphic is when it’s in an expanded state.
         */
        var expandedWidth: String? = null
            internal set

        /**
         * This optional attribute can be used to hint as
         * to how large a graphic is when it’s in an expanded state.
         */
        var expandedHeight: String? = null
            internal set

        /**
         * If set to true, the creative can be scaled to fill
         * the video player while still satisfying the
         * height and width attributes if specified
         */
        var scalable: Boolean? = null
            /**
             * This is a nullable Boolean with three states: null means not specified, which is
             * different from false.
             */
            internal set

        /**
         * If set to true, the aspect ratio of the creative must be
         * maintained when scaled to fill the video player.
         */
        var maintainAspectRatio: Boolean? = null
            /**
             * Same three-state rule as scalable: null means the aspect-ratio preference was not
             * given.
             */
            internal set

        /**
         * The minimum suggested duration that the creative
         * should be displayed.
         */
        var minSuggestedDuration: String? = null
            internal set

        /**
         * The apiFramework is used when an element, such as an interactive file,
         * requires a specific environment for execution.
         */
        var apiFramework: String? = null
            internal set

        /**
         * The staticResource element for non-linear ads contains
         * the URI of a static file used to display the creative.
         */
        var staticResource: String? = null
            /**
             * Only one of staticResource, iFrameResource or htmlResource is normally expected to
             * be set, but nothing here enforces that; any mix can decode.
             */
            internal set

        /**
         * The creativeType attribute is provided to identify the
         * creative file’s MIME type. This is particularly useful
         * if the static resource is an image file.
         */
        var staticResourceCreativeType: String? = null
            internal set

        /**
         * The iFrameResource element for non-linear ads contains
         * the URI of a resource to be loaded in an iframe.
         * Contains a string that should be parsed as a URI.
         */
        var iFrameResource: String? = null
            internal set

        /**
         * The htmlResource element for non-linear ads contains
         * the inline resource of HTML source code.
         */
        var htmlResource: String? = null
            internal set

        /**
         * The clickThrough element contains a URI to be loaded
         * in a web browser when the viewer clicks on the video or,
         * in the case of non-linear ads, the creative.
         */
        var clickThrough: String? = null
            internal set

        /**
         * An additional tracking beacon that will only fire
         * if the user clicks on the video or creative.
         */
        var clickTracking: String? = null
            internal set

        /**
         * The optional id attribute assigns an ID to the video
         * click tracking beacon so that it can be enabled
         * or disabled via macro substitution.
         */
        var clickTrackingId: String? = null
            internal set
    }

    /**
     * Class which holds event data.
     */
    @Serializable
    class TrackingEvent {
        /**
         * Beacon URLs for this event
         */
        var beaconUrls: Array<String>? = null
            /**
             * This is an Array, so comparing two TrackingEvent instances or their beacon lists
             * with == checks identity, not contents. A null value means no beacons were present.
             */
            internal set

        /**
         * Duration in seconds
         */
        var durationInSeconds: Double? = null
            /**
             * Durations and start times are Doubles in seconds; a fractional value such as 2.5
             * means two and a half seconds.
             */
            internal set

        /**
         * Event ID
         */
        var eventId: String? = null
            internal set

        /**
         * DateTime of the event
         */
        var eventProgramDateTime: String? = null
            /**
             * The program date-time is kept as a raw string and is not parsed into a date type
             * here.
             */
            internal set

        /**
         * Event Type
         */
        var eventType: String? = null
            internal set

        /**
         * Start time in seconds
         */
        var startTimeInSeconds: Double? = null
            /**
             * Null start time means the event carried no timing, so it cannot be ordered against
             * other events by start time.
             */
            internal set
    }

}
