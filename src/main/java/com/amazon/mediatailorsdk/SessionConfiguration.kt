/*
 * Session settings are gathered through a chained Builder and fixed into read-only properties by
 * build(). Each Builder setter stores its argument and returns the same builder through apply, so
 * calls can be chained in any order. Repeating a setter overwrites the earlier value. Any setting
 * never given stays null, so code reading a configuration must treat null as "not specified".
 */
package com.amazon.mediatailorsdk

/**
 * Class used to capture configurations to be used at (and after) session initialization.
 * Used to customize behavior of the PlaybackSession
 */
class SessionConfiguration private constructor(builder: Builder) {
    /**
     * The properties have private setters, so other code can read them but change them only
     * through the chained methods below. One builder can call build() more than once, and each
     * result reflects the builder's values at that moment.
     */
    class Builder {
        var sessionInitUrl: String? = null
            private set
        var sessionInitHeaders: Map<String, String>? = null
            private set
        var sessionInitTimeout: Long? = null
            private set
        var sessionFeatures: SessionFeatures? = null
            private set
        var playerParams: Map<String, String>? = null
            private set
        var originParams: Map<String, String>? = null
            private set
        var palNonceString: String? = null
            private set
        var palNonceRequestParams: PalNonceRequestParams? = null
            private set
        var trackingUrl: String? = null
            private set
        var defaultTrackingRequestInterval: Double? = null
            private set
        var incomingAdCountdownInterval: Double? = null
            private set
        var adTrackingUpdateMode: AdTrackingUpdateMode? = null
            private set
        var disableNoninteractiveClientSideBeaconing: Boolean? = null
            private set
        var detectAdRemoval: Boolean? = null
            private set

        /**
         * Every setter takes a non-null value, so once a property is set, the builder offers no
         * way to clear it back to null.
         */
        fun sessionInitUrl(value: String) = apply { sessionInitUrl = value }
        /**
         * The map reference is stored as given rather than copied, so if a mutable map is passed,
         * later changes to it show through in this builder and any configuration built from it.
         */
        fun sessionInitHeaders(value: Map<String, String>) = apply { sessionInitHeaders = value }
        fun sessionInitTimeout(value: Long) = apply { sessionInitTimeout = value }
        fun sessionFeatures(value: SessionFeatures) = apply { sessionFeatures = value }
        fun playerParams(value: Map<String, String>) = apply { playerParams = value }
        fun originParams(value: Map<String, String>) = apply { originParams = value }
        fun palNonceString(value: String) = apply { palNonceString = value }
        fun palNonceRequestParams(value: PalNonceRequestParams) = apply { palNonceRequestParams = value }
        fun trackingUrl(value: String) = apply { trackingUrl = value }
        fun defaultTrackingRequestInterval(value: Double) = apply { defaultTrackingRequestInterval = value }
        fun incomingAdCountdownInterval(value: Double) = apply { incomingAdCountdownInterval = value }
        fun adTrackingUpdateMode(value: AdTrackingUpdateMode) = apply { adTrackingUpdateMode = value }
        fun disableNoninteractiveClientSideBeaconing(value: Boolean) = apply { disableNoninteractiveClientSideBeaconing = value }
        fun detectAdRemoval(value: Boolean) = apply { detectAdRemoval = value }

        /**
         * No validation is done here: a configuration with no sessionInitUrl, or with nothing set
         * at all, is still returned.
         */
        fun build(): SessionConfiguration = SessionConfiguration(this)
    }

    /**
     * These properties are read from the builder once, during construction, so later builder calls
     * do not change an already built configuration. The constructor is private, so every instance
     * comes from Builder.build().
     */
    val sessionInitUrl: String? = builder.sessionInitUrl
    val sessionInitHeaders: Map<String, String>? = builder.sessionInitHeaders
    val sessionInitTimeout: Long? = builder.sessionInitTimeout
    val sessionFeatures: SessionFeatures? = builder.sessionFeatures
    val playerParams: Map<String, String>? = builder.playerParams
    val originParams: Map<String, String>? = builder.originParams
    val palNonceString: String? = builder.palNonceString
    val palNonceRequestParams: PalNonceRequestParams? = builder.palNonceRequestParams
    val trackingUrl: String? = builder.trackingUrl
    val defaultTrackingRequestInterval: Double? = builder.defaultTrackingRequestInterval
    val incomingAdCountdownInterval: Double? = builder.incomingAdCountdownInterval
    val adTrackingUpdateMode: AdTrackingUpdateMode? = builder.adTrackingUpdateMode
    val disableNoninteractiveClientSideBeaconing: Boolean? = builder.disableNoninteractiveClientSideBeaconing
    val detectAdRemoval: Boolean? = builder.detectAdRemoval
}
