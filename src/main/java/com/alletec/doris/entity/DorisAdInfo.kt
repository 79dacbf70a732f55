/*
 * Immutable ad description; only provider and duration are required, while ids, pod, overlay and
 * text fields may be null.
 */
package com.alletec.doris.entity

data class DorisAdInfo(
    val adType: AdType?,
    val adProvider: AdProvider,
    val adIds: DorisAdIds?,
    val title: String?,
    val description: String?,
    val durationMs: Long,
    val adUniversalIdRegistry: String?,
    val adSystem: String?,
    val podInfo: DorisAdPodInfo?,
    val overlayInfo: DorisAdOverlayInfo?,
) {
}
