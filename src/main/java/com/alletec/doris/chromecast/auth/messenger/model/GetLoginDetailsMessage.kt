/*
 * Gson model for a login-details request; type is this package's MessageType, not the queue enum
 * of the same name.
 */
package com.alletec.doris.chromecast.auth.messenger.model

import com.google.gson.annotations.SerializedName

data class GetLoginDetailsMessage(
    @SerializedName("type") val type: MessageType,
    @SerializedName("reason") val reason: String,
    @SerializedName("exid") val exid: String,
    @SerializedName("requestId") val requestId: Int,
    @SerializedName("requestIdentifier") val requestIdentifier: Int
)
