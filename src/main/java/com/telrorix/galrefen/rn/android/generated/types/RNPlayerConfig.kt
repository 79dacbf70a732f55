package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

/** Galrefen Configuration object */
data class RNPlayerConfig(
    /** Toggle player functions. */
    val toggles: RNPlayerConfigToggles?,

    /** Defines the headers that should be added for macro special URLs. */
    val adsMacroHeaders: Map<String, String>?,

    /** Defines a bandwidth policy that the player should follow */
    val bandwidthPolicy: RNBandwidthPolicy?,

    /** Defines a MUX configuration, if it should be added or not. */
    val muxConfig: RNMuxConfig?,
) : Mappable()
