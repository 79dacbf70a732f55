/*
 * Android nonce request parameters: the common fields plus an optional PAL
 * PlatformSignalCollector. The nested Builder extends the common builder and overrides every
 * setter only to narrow its return type to Builder, so a chain of calls keeps access to
 * platformSignalCollector() and build(). palRequestNonceManager reads the built fields and
 * forwards only the non-null ones to PAL's NonceRequest.
 */
package com.amazon.mediatailorsdk

import com.google.ads.interactivemedia.pal.PlatformSignalCollector

public class PalNonceRequestParams private constructor(
    builder: Builder,
) : PalNonceRequestParamsCommon(builder) {
    /**
     * Null unless set on the builder, in which case palRequestNonceManager leaves it off the PAL
     * request.
     */
    public val platformSignalCollector: PlatformSignalCollector? = builder.platformSignalCollector
    
    public class Builder : PalNonceRequestParamsCommonBuilder() {
        public var platformSignalCollector: PlatformSignalCollector? = null
            private set

        /**
         * Android-only setter; it has no counterpart in the common builder.
         */
        public fun platformSignalCollector(value: PlatformSignalCollector): Builder = apply {
            platformSignalCollector = value
        }

        /**
         * Each override stores the value through super and returns this Builder. For example,
         * Builder().ppid("x").build() compiles only because ppid returns Builder; the common
         * builder has no build().
         */
        public override fun adWillAutoPlay(value: Boolean): Builder = apply {
            super.adWillAutoPlay(value)
        }

        public override fun adWillPlayMuted(value: Boolean): Builder = apply {
            super.adWillPlayMuted(value)
        }

        public override fun continuousPlayback(value: Boolean): Builder = apply {
            super.continuousPlayback(value)
        }

        public override fun descriptionUrl(value: String): Builder = apply {
            super.descriptionUrl(value)
        }

        public override fun iconsSupported(value: Boolean): Builder = apply {
            super.iconsSupported(value)
        }

        public override fun nonceLengthLimit(value: Int): Builder = apply {
            super.nonceLengthLimit(value)
        }

        public override fun playerType(value: String): Builder = apply {
            super.playerType(value)
        }

        public override fun playerVersion(value: String): Builder = apply {
            super.playerVersion(value)
        }

        public override fun ppid(value: String): Builder = apply {
            super.ppid(value)
        }

        public override fun videoWidth(value: Int): Builder = apply {
            super.videoWidth(value)
        }

        public override fun videoHeight(value: Int): Builder = apply {
            super.videoHeight(value)
        }

        public override fun omidPartnerName(value: String): Builder = apply {
            super.omidPartnerName(value)
        }

        public override fun omidPartnerVersion(value: String): Builder = apply {
            super.omidPartnerVersion(value)
        }

        public override fun sessionId(value: String): Builder = apply {
            super.sessionId(value)
        }

        /**
         * Once set, this replaces DEFAULT_SUPPORTED_API_FRAMEWORKS on the request.
         */
        public override fun supportedApiFrameworks(value: Set<Int>): Builder = apply {
            super.supportedApiFrameworks(value)
        }

        /**
         * The private constructor reads the builder's values at this moment, so setter calls made
         * after build() do not change an object that was already built.
         */
        public fun build(): PalNonceRequestParams = PalNonceRequestParams(this)
    }
}
