/*
 * Read-only snapshot of the platform-neutral nonce request fields, each copied from the builder
 * when the object is constructed; null means the field was never set. The protected constructor
 * lets only subclasses such as PalNonceRequestParams create instances.
 */
package com.amazon.mediatailorsdk

public open class PalNonceRequestParamsCommon protected constructor(
    builder: PalNonceRequestParamsCommonBuilder,
) {
    public val adWillAutoPlay: Boolean? = builder.adWillAutoPlay
    public val adWillPlayMuted: Boolean? = builder.adWillPlayMuted
    public val continuousPlayback: Boolean? = builder.continuousPlayback
    public val descriptionUrl: String? = builder.descriptionUrl
    public val iconsSupported: Boolean? = builder.iconsSupported
    public val nonceLengthLimit: Int? = builder.nonceLengthLimit
    public val playerType: String? = builder.playerType
    public val playerVersion: String? = builder.playerVersion
    public val ppid: String? = builder.ppid
    public val videoWidth: Int? = builder.videoWidth
    public val videoHeight: Int? = builder.videoHeight
    /**
     * When null, palRequestNonceManager substitutes DEFAULT_SUPPORTED_API_FRAMEWORKS;
     * omidPartnerName and omidPartnerVersion fall back to their own defaults, and sessionId falls
     * back to a random UUID.
     */
    public val supportedApiFrameworks: Set<Int>? = builder.supportedApiFrameworks
    public val omidPartnerName: String? = builder.omidPartnerName
    public val omidPartnerVersion: String? = builder.omidPartnerVersion
    public val sessionId: String? = builder.sessionId
}
