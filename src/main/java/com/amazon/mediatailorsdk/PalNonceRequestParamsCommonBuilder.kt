/*
 * Mutable builder that holds a nullable value for every common nonce request field. Each fluent
 * setter stores its argument and returns the builder. The class and its setters are open so that
 * subclasses can override the setters to return their own builder type. The constructor is
 * protected and there is no build() here, so only a subclass builder can produce a params object.
 * Calling a setter twice keeps the last value.
 */
package com.amazon.mediatailorsdk

public open class PalNonceRequestParamsCommonBuilder protected constructor() {
    /**
     * The getter is public and the setter private, so values change only through the fluent
     * methods. Null means the field is omitted from the PAL request.
     */
    public var adWillAutoPlay: Boolean? = null
        private set

    /**
     * A subclass override must call super, because this is the only place the value is stored.
     */
    public open fun adWillAutoPlay(value: Boolean): PalNonceRequestParamsCommonBuilder = apply {
        adWillAutoPlay = value
    }

    public var adWillPlayMuted: Boolean? = null
        private set

    public open fun adWillPlayMuted(value: Boolean): PalNonceRequestParamsCommonBuilder = apply {
        adWillPlayMuted = value
    }

    public var continuousPlayback: Boolean? = null
        private set

    public open fun continuousPlayback(value: Boolean): PalNonceRequestParamsCommonBuilder = apply {
        continuousPlayback = value
    }

    public var descriptionUrl: String? = null
        private set

    public open fun descriptionUrl(value: String): PalNonceRequestParamsCommonBuilder = apply {
        descriptionUrl = value
    }

    public var iconsSupported: Boolean? = null
        private set

    public open fun iconsSupported(value: Boolean): PalNonceRequestParamsCommonBuilder = apply {
        iconsSupported = value
    }

    /**
     * Passed to PAL unchanged; this builder applies no range check.
     */
    public var nonceLengthLimit: Int? = null
        private set

    public open fun nonceLengthLimit(value: Int): PalNonceRequestParamsCommonBuilder = apply {
        nonceLengthLimit = value
    }

    public var playerType: String? = null
        private set

    public open fun playerType(value: String): PalNonceRequestParamsCommonBuilder = apply {
        playerType = value
    }

    public var playerVersion: String? = null
        private set

    public open fun playerVersion(value: String): PalNonceRequestParamsCommonBuilder = apply {
        playerVersion = value
    }

    public var ppid: String? = null
        private set

    public open fun ppid(value: String): PalNonceRequestParamsCommonBuilder = apply {
        ppid = value
    }

    public var videoWidth: Int? = null
        private set

    /**
     * Width and height go to PAL's videoPlayerWidth and videoPlayerHeight without validation here.
     */
    public open fun videoWidth(value: Int): PalNonceRequestParamsCommonBuilder = apply {
        videoWidth = value
    }

    public var videoHeight: Int? = null
        private set

    public open fun videoHeight(value: Int): PalNonceRequestParamsCommonBuilder = apply {
        videoHeight = value
    }

    /**
     * Left null, the request uses DEFAULT_SUPPORTED_API_FRAMEWORKS.
     */
    public var supportedApiFrameworks: Set<Int>? = null
        private set

    public open fun supportedApiFrameworks(value: Set<Int>): PalNonceRequestParamsCommonBuilder = apply {
        supportedApiFrameworks = value
    }

    public var omidPartnerName: String? = null
        private set

    public open fun omidPartnerName(value: String): PalNonceRequestParamsCommonBuilder = apply {
        omidPartnerName = value
    }

    public var omidPartnerVersion: String? = null
        private set

    public open fun omidPartnerVersion(value: String): PalNonceRequestParamsCommonBuilder = apply {
        omidPartnerVersion = value
    }

    /**
     * Left null, each nonce request gets its own random UUID, so two requests never share a
     * session id unless one is set here.
     */
    public var sessionId: String? = null
        private set

    public open fun sessionId(value: String): PalNonceRequestParamsCommonBuilder = apply {
        sessionId = value
    }
}
