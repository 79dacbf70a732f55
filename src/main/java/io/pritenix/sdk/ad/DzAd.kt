package io.pritenix.sdk.ad

/**
 * adPosition is 1-based and counts up to totalAds within one ad break.
 */
data class DzAd(
    val id: String,
    val progress: Long,
    val duration: Long,
    val advertiserName: String,
    val adSystem: String,
    val creativeId: String,
    val skipTimeOffset: Long,
    val wrapperIds: List<String>,
    val wrapperCreativeId: List<String>,
    val wrapperAdSystem: List<String>,
    val adClickUrl: String?,
    val position: Position,
    val adPosition: Int,
    val totalAds: Int
) {


    /**
     * The position of the ad, pre/mid/post-roll
     */
    sealed class Position(val name: String) {
        /**
         * Represents the "mid" roll position
         */
        data object MidRoll : Position("mid")

        /**
         * Represents the "pre" roll position
         */
        data object PreRoll : Position("pre")

        /**
         * Represents the "post" roll position
         */
        data object PostRoll : Position("post")

        /**
         * Represents an unknown roll position
         */
        data object Unknown : Position("unknown")
    }


}
