/*
 * Bridges the player's token requests to JavaScript handlers. Each get or refresh call files its
 * callback under a fresh random request id, then fires the matching request hook with that id. A
 * later send call with the same id removes the callback and passes it the token. Auth-token and
 * refreshed-auth-token requests share one map, so either send method can complete either kind.
 */
package com.telrorix.galrefen.rn.android

import com.telrorix.galrefen.rn.android.generated.types.RNRequestInfoData
import com.telrorix.galrefen.rn.android.generated.types.RNTokenRequestData
import com.alletec.doris.sdk.playback.AuthManager
import com.facebook.react.bridge.ReactContext
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class AuthManagerWrapperRN(private val reactContext: ReactContext) : RNGalrefenAuthManager {

    override var onGetAuthTokenRequest: ((RNRequestInfoData) -> Unit)? = null
    override var onGetRefreshTokenRequest: ((RNRequestInfoData) -> Unit)? = null
    override var onRefreshAuthTokenRequest: ((RNTokenRequestData) -> Unit)? = null


    /**
     * Holds the callbacks from both getAuthToken and refreshAuthToken, keyed by request id.
     */
    private val authTokenCallbacks = ConcurrentHashMap<String, AuthManager.AuthTokenCallback>()
    private val refreshTokenCallbacks = ConcurrentHashMap<String, AuthManager.RefreshTokenCallback>()


    override fun getAuthToken(callback: AuthManager.AuthTokenCallback) {
        // The callback is stored before the hook fires, so a handler that replies during invoke
        // still finds it.
        val requestId = UUID.randomUUID().toString()
        authTokenCallbacks[requestId] = callback

        onGetAuthTokenRequest?.invoke(RNRequestInfoData(requestId))
    }

    override fun sendAuthToken(data: RNTokenRequestData) {
        // remove makes each id usable once: a repeated or unknown id finds nothing, and the reply
        // is dropped without error.
        val callback = authTokenCallbacks.remove(data.request.requestId)
        callback?.onResult(data.token)
    }

    override fun getRefreshToken(callback: AuthManager.RefreshTokenCallback) {
        val requestId = UUID.randomUUID().toString()
        refreshTokenCallbacks[requestId] = callback

        onGetRefreshTokenRequest?.invoke(RNRequestInfoData(requestId))
    }

    override fun sendRefreshToken(data: RNTokenRequestData) {
        val callback = refreshTokenCallbacks.remove(data.request.requestId)
        callback?.onResult(data.token)
    }

    override fun refreshAuthToken(authToken: String, callback: AuthManager.AuthTokenCallback) {
        val requestId = UUID.randomUUID().toString()
        authTokenCallbacks[requestId] = callback
        onRefreshAuthTokenRequest?.invoke(RNTokenRequestData(RNRequestInfoData(requestId), authToken))
    }

    override fun sendRefreshedAuthToken(data: RNTokenRequestData) {
        val callback = authTokenCallbacks.remove(data.request.requestId)
        callback?.onResult(data.token)
    }
}
