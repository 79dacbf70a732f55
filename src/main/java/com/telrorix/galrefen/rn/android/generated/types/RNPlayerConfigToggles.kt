package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

/** Toggle player functions */
data class RNPlayerConfigToggles(
    /** AirPlay compatibility. */
    val isAirplayEnabled: Boolean?,

    /** Chromecast compatibility. */
    val isChromecastEnabled: Boolean?,

    /** PiP compatibility. */
    val isPipEnabled: Boolean?,

    /** Lockscreen controls compatibility */
    val isLockScreenControlsEnabled: Boolean?,

    /** Initial audio muted state */
    val isMuted: Boolean,

    /** Limit remote commands */
    val isRemoteActionsDisabled: Boolean?,
) : Mappable()
