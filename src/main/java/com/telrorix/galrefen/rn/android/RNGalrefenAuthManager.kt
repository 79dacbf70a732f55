/*
 * Extends AuthManager with nullable callbacks for token requests and with send methods whose
 * default bodies do nothing, so an implementer overrides only the token flows it handles.
 */
package com.telrorix.galrefen.rn.android

import com.telrorix.galrefen.rn.android.generated.types.RNRequestInfoData
import com.telrorix.galrefen.rn.android.generated.types.RNTokenRequestData
import com.alletec.doris.sdk.playback.AuthManager

interface RNGalrefenAuthManager: AuthManager {
    var onGetAuthTokenRequest: ((data: RNRequestInfoData) -> Unit)?
    var onRefreshAuthTokenRequest: ((data: RNTokenRequestData) -> Unit)?
    var onGetRefreshTokenRequest: ((data: RNRequestInfoData) -> Unit)?

    fun sendAuthToken(data: RNTokenRequestData) {}
    fun sendRefreshedAuthToken(data: RNTokenRequestData) {}
    fun sendRefreshToken(data: RNTokenRequestData) {}
}
