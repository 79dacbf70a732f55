/*
 * One cue as parsed: number, start and end seconds, first text line.
 */
package com.alletec.doris.annotation

data class VttAnnotationRaw(
    val id: Int,
    val start: Double,
    val end: Double,
    val value: String
)
