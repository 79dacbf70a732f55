/*
 * Pairs an enabled flag with a text track language that may be null.
 */
package com.telrorix.dicemessaging

data class SetPlayerTextTracksInfo(
    val enabled: Boolean,
    val lang: String?
)
