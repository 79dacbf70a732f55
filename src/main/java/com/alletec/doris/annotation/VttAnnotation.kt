/*
 * One timed annotation: position in seconds, optional image address and title.
 */
package com.alletec.doris.annotation

data class VttAnnotation(
    val positionSec: Double,
    val imageURL: String?,
    val title: String
)
