package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

/** Playback position changed event data */
data class RNPlaybackPositionChangedData(
    val currentPosition: Double,

    /** The end of the seekable range of the player. */
    val seekableDuration: Double?,

    val currentDate: Double?,
    val viewingContext: RNPlayerViewingContext,
) : Mappable()
