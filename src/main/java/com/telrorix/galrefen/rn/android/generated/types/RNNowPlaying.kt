/*
 * Holds now-playing metadata where every field is nullable, with the start and end dates kept as
 * Double values beside a separate date format string.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNNowPlaying(
    val title: String?,
    val channelLogoUrl: String?,
    val episodeInfo: String?,
    val startDate: Double?,
    val endDate: Double?,
    val dateFormat: String?,
): Mappable() {
}
