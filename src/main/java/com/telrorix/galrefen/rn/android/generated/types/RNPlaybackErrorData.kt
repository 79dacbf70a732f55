package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

/** Playback error event data */
data class RNPlaybackErrorData(
    val code: String,
    val message: String,
    val logs: String?,
) : Mappable()
