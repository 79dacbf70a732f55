/*
 * Resolves PlayerSettings, with or without explicit player and UI configs, and reports through a
 * Result that receives either the settings or a possibly null error.
 */
package com.galrefen.sdk.android.settings

import com.galrefen.sdk.android.config.PlayerConfig
import com.galrefen.sdk.android.config.UiConfig

interface SettingsResolver {

    fun resolveSettings(playerConfig: PlayerConfig, uiConfig: UiConfig, result: Result)

    fun resolveSettings(result: Result)

    interface Result {

        fun onResolved(settings: PlayerSettings)

        fun onError(e: Throwable?)
    }
}
