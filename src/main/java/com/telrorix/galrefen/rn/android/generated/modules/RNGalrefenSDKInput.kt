package com.telrorix.galrefen.rn.android.generated.modules

import android.util.Log
import com.telrorix.galrefen.rn.android.generated.types.RNApiConfig
import com.telrorix.galrefen.rn.android.generated.types.RNTokenRequestData

// input

interface RNGalrefenSDKInput {

    /**
     * Call this function first to set up our service.
     */
    fun setup(data: RNApiConfig) {
        // Default only logs; an implementation that lacks this override drops setup without error.
        Log.w("RNGalrefenSDKInput", "setup: not implemented")
    }
    /**
     * Send a auth token back to the native sdk.
     */
    fun sendAuthToken(data: RNTokenRequestData) {
        // The token methods below share this log-only default.
        Log.w("RNGalrefenSDKInput", "sendAuthToken: not implemented")
    }
    /**
     * Send a refresh token back to the native sdk.
     */
    fun sendRefreshToken(data: RNTokenRequestData) {
        Log.w("RNGalrefenSDKInput", "sendRefreshToken: not implemented")
    }
    /**
     * Send a refreshed auth token back to the native sdk.
     */
    fun sendRefreshedAuthToken(data: RNTokenRequestData) {
        Log.w("RNGalrefenSDKInput", "sendRefreshedAuthToken: not implemented")
    }
}
