package com.amazon.mediatailorsdk

/**
 * Represents an individual advertisement object.
 */
class AdObject(
    /**
     * Full set of advertisement data.
     */
    val adData: AdData,
    /**
     * The advertisement's clickthrough URL.
     */
    val adClickthroughUrl : String?,
    /**
     * For onscreen skippable ads, the playhead depicting the time when the ad should be skipped.
     */
    val targetPlayheadForAdSkip : Double?
)
