package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

/** Playback rate changed event data */
data class RNPlaybackRateChangedData(
    val playbackRate: Double,
) : Mappable()
