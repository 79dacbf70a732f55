/*
 * Carries player options: Chromecast and remote actions, both on by default, an optional PAL SDK
 * provider and an optional Mux map. The Builder's defaults match the constructor's, and build()
 * copies them into a new instance whose properties stay mutable afterwards.
 */
package com.galrefen.sdk.android.config

import com.alletec.doris.common.ad.pal.PalSdkService

class PlayerConfig(
    var isChromecastEnabled: Boolean = true,
    var palSdkServiceTvProvider: PalSdkService.Provider? = null,
    var muxConfig: Map<String, String>? = null,
    var isRemoteActionsEnabled: Boolean = true,
) {

    class Builder {
        private var chromecastEnabled: Boolean = true
        private var palSdkServiceTvProvider: PalSdkService.Provider? = null
        private var muxConfig: Map<String, String>? = null
        private var remoteActionsEnabled: Boolean = true

        fun setChromecastEnabled(isChromecastEnabled: Boolean) = apply {
            chromecastEnabled = isChromecastEnabled
        }

        fun setPalSdkServiceTvProvider(provider: PalSdkService.Provider) = apply {
            palSdkServiceTvProvider = provider
        }

        /**
         * Unlike the PAL provider setter, this one accepts null, so a map set earlier can be
         * cleared again.
         */
        fun setMuxConfig(config: Map<String, String>?) = apply {
            muxConfig = config
        }

        fun setIsRemoteActionsEnabled(isRemoteActionsEnabled: Boolean) = apply {
            remoteActionsEnabled = isRemoteActionsEnabled
        }

        fun build() = PlayerConfig(
            isChromecastEnabled = chromecastEnabled,
            palSdkServiceTvProvider = palSdkServiceTvProvider,
            muxConfig = muxConfig,
            isRemoteActionsEnabled = remoteActionsEnabled,
        )
    }

    companion object {
        /**
         * DEFAULT is a reassignable var holding one shared instance with mutable fields, so any
         * change made through it is seen by every code path that reads DEFAULT.
         */
        var DEFAULT: PlayerConfig = PlayerConfig()
    }
}
