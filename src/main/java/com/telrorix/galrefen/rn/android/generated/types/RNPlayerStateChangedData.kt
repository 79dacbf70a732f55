package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

/** Player state changed event data */
data class RNPlayerStateChangedData(
    val state: RNPlayerState,
) : Mappable()
