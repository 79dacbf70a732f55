/*
 * Converts a live flag to "live" or "vod" and back.
 */
package com.telrorix.dicemessaging

object StreamType {
    const val LIVE = "live"
    const val VOD = "vod"

    fun getType(isLive: Boolean) = if (isLive) LIVE else VOD
    /**
     * Null or any other text, "vod" included, counts as not live.
     */
    fun isLive(type: String?) = LIVE.equals(type, ignoreCase = true)
}
