package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

/**
 * This type describes arguments for a playlist view state change event.
 */
data class RNPlaylistViewStateChangedData(
    /**
     * See [RNPlaylistViewState]
     */
    val playlistEventType: RNPlaylistViewState
) : Mappable()
