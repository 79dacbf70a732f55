/*
 * Overlay ad details: skip offset, optional click-through link and optional index.
 */
package com.alletec.doris.entity

data class DorisAdOverlayInfo(
    val skipOffsetMs: Long,
    val clickThroughUrl: String?,
    val indexInfo: DorisAdIndexInfo?,
) {
}
