package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

/** Overlay plugin components */
data class RNOverlayPlugins(
    val side: RNButtonPluginComponent?,
    val expanded: RNExpandedPluginComponent?,
) : Mappable()
