/*
 * Holds an auth and refresh token pair for Gson serialization; its type field defaults to
 * DetailType.TOKEN.
 */
package com.alletec.doris.chromecast.auth.messenger.model

import com.google.gson.annotations.SerializedName

data class TokenDetails(

    @SerializedName("authToken")
    val authToken: String,

    @SerializedName("refreshToken")
    val refreshToken: String,

    @SerializedName("type")
    val type: DetailType = DetailType.TOKEN

)
