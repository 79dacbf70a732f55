/*
 * Holds id and type plus five nullable progress and timing fields.
 */
package com.telrorix.dicemessaging

data class PlayerProgressInfo(
    val id: String,
    val type: String,
    val isAtLiveEdge: Boolean?,
    val progress: Float?,
    val currentPosition: Long?,
    val duration: Long?,
    val windowStartTime: Long?
)
