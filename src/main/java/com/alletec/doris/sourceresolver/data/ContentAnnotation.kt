/*
 * A serializable marker at a playback position, with a title and an optional image.
 */
package com.alletec.doris.sourceresolver.data

import java.io.Serializable

public data class ContentAnnotation (
    val positionMs: Double,
    val imageUrl: String?,
    val title: String,
) : Serializable
