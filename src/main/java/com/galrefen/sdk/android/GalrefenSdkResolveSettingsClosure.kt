package com.galrefen.sdk.android

import com.galrefen.sdk.android.error.GalrefenSdkErrorHandler
import com.galrefen.sdk.android.settings.PlayerSettings
import com.galrefen.sdk.android.settings.SettingsResolver

/**
 * Forwards resolved settings unchanged; errors are passed through GalrefenSdkErrorHandler before
 * reaching the caller.
 */
class GalrefenSdkResolveSettingsClosure(private val result: GalrefenSdk.SettingsResult) : SettingsResolver.Result {
    override fun onResolved(settings: PlayerSettings) {
        result.onSuccess(settings)
    }

    override fun onError(e: Throwable?) {
        result.onError(GalrefenSdkErrorHandler.transform(e))
    }
}
