/*
 * Acts as the settings-resolution callback for creating the player UI manager. On success it
 * builds the UI manager from the resolved settings and output, then reports the SDK's player
 * manager. Errors are transformed before reaching the caller.
 */
package com.galrefen.sdk.android

import com.alletec.doris.custom.ui.view.DorisOutput
import com.galrefen.sdk.android.error.GalrefenSdkErrorHandler
import com.galrefen.sdk.android.settings.PlayerSettings
import com.galrefen.sdk.android.settings.SettingsResolver

class GalrefenSdkCreatePlayerUiManagerClosure(
    private val sdk: GalrefenSdk,
    private val output: DorisOutput,
    private val result: GalrefenSdk.Result
) : SettingsResolver.Result {

    override fun onResolved(settings: PlayerSettings) {
        sdk.createPlayerUiManagerInternal(settings, output)
        // Read only after createPlayerUiManagerInternal has returned, so this order must be kept.
        result.onSuccess(sdk.playerManager)
    }

    override fun onError(e: Throwable?) {
        result.onError(GalrefenSdkErrorHandler.transform(e))
    }
}
