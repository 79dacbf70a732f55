/*
 * Pairs a volume level with a nullable persist flag; both must be passed.
 */
package com.telrorix.dicemessaging

data class SetPlayerVolumeInfo(
    val volume: Float,
    val persist: Boolean?,
)
