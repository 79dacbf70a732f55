/*
 * Ad group times paired with played flags, compared and printed by array contents.
 */
package com.alletec.doris.entity

data class DorisAdMarkers(
    val adGroupTimesMs: LongArray,
    val playedAdGroups: BooleanArray
) {
    override fun toString(): String {
        return "AdMarkers{" +
            "adGroupTimesMs=" + adGroupTimesMs.contentToString() +
            ", playedAdGroups=" + playedAdGroups.contentToString() +
            "}"
    }

    /**
     * Content comparison is needed because the generated equals compares arrays by reference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DorisAdMarkers) return false
        if (!adGroupTimesMs.contentEquals(other.adGroupTimesMs)) return false
        if (!playedAdGroups.contentEquals(other.playedAdGroups)) return false
        return true
    }

    /**
     * Hash combines both array contents with 31, matching equals so equal markers hash alike.
     */
    override fun hashCode(): Int {
        var result = adGroupTimesMs.contentHashCode()
        result = 31 * result + playedAdGroups.contentHashCode()
        return result
    }
}
