/*
 * Holds the API config and auth manager the SDK needs. It can be built only through the nested
 * Builder, because the constructor is private, and the setters return the builder so calls can
 * chain.
 */
package com.galrefen.sdk.android.config

import com.alletec.doris.sdk.playback.ApiConfig
import com.alletec.doris.sdk.playback.AuthManager

class GalrefenSdkConfig private constructor(
    val apiConfig: ApiConfig,
    val authManager: AuthManager,
) {

    class Builder {
        private var apiConfig: ApiConfig? = null
        private var authManager: AuthManager? = null

        fun setApiConfig(apiConfig: ApiConfig): Builder {
            this.apiConfig = apiConfig
            return this
        }

        fun setAuthManager(authManager: AuthManager): Builder {
            this.authManager = authManager
            return this
        }

        fun build(): GalrefenSdkConfig {
            // If either setter was never called, build() throws IllegalArgumentException with the
            // matching message.
            val config = requireNotNull(apiConfig) { "ApiConfig must be provided" }
            val auth = requireNotNull(authManager) { "AuthManager must be provided" }
            return GalrefenSdkConfig(
                apiConfig = config,
                authManager = auth
            )
        }
    }
}
