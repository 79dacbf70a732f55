/*
 * Payload of the CURRENT_VIDEO response: the video id and whether it is live.
 */
package com.telrorix.dicemessaging

data class CurrentVideoInfo(
    val id: String,
    val isLive: Boolean
)
