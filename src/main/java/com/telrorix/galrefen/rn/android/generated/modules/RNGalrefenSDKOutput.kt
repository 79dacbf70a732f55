package com.telrorix.galrefen.rn.android.generated.modules

import com.telrorix.galrefen.rn.android.generated.types.RNRequestInfoData
import com.telrorix.galrefen.rn.android.generated.types.RNTokenRequestData

// output

interface RNGalrefenSDKOutput {
    /** Used by the SDK to signal our app to send an auth token back used to authenticate a req.
     */
    val onGetAuthToken: (data: RNRequestInfoData) -> Unit
    /** Used by the SDK to signal our app to send back a refresh token used to authenticate a req.
     */
    val onGetRefreshToken: (data: RNRequestInfoData) -> Unit
    /** Used by the SDK to signal our app that the auth token needs to be refreshed.
     */
    val onRefreshAuthToken: (data: RNTokenRequestData) -> Unit
}
