/*
 * Describes a video by numeric id and type, with optional title, description and extras.
 */
package com.telrorix.dicemessaging

data class LoadedVideoInfo(
    val id: Long,
    val type: String,
    val title: String?,
    val description: String?,
    val extras: Map<String, Any>?
)
