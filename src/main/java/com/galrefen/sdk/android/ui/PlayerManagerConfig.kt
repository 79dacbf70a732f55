/*
 * Passes localization and bandwidth settings straight to the localization service and the
 * multi-player without caching anything here, so reads always return their current state. The
 * toggles object is only held so callers can reach it.
 */
package com.galrefen.sdk.android.ui

import com.alletec.doris.DorisMultiPlayer
import com.alletec.doris.datasaver.BandwidthPolicy
import com.alletec.doris.service.LocalizationService

class PlayerManagerConfig(
    private val player: DorisMultiPlayer,
    private val localizationService: LocalizationService,
    val playerManagerConfigToggles: PlayerManagerConfigToggles,
) {

    var localizationConfig: LocalizationService.Config
        get() = localizationService.config
        set(value) {
            localizationService.config = value
        }

    var bandwidthPolicy: BandwidthPolicy
        get() = player.bandwidthPolicy
        set(value) {
            player.bandwidthPolicy = value
        }

}
