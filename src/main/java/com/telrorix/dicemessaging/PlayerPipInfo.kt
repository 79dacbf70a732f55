/*
 * Pairs a player id with an isInPip flag; neither may be null.
 */
package com.telrorix.dicemessaging

data class PlayerPipInfo(
    val id: String,
    val isInPip: Boolean
)
