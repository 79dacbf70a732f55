/*
 * Program details for display; every field has a default, and EMPTY uses them all.
 */
package com.alletec.doris.custom.ui.entity.program

data class NowPlayingInfo(
    val title: String? = null,
    val startDate: Long = 0L,
    val endDate: Long = 0L,
    val channelLogoUrl: String? = null
) {
    companion object {
        val EMPTY = NowPlayingInfo()
    }
}
