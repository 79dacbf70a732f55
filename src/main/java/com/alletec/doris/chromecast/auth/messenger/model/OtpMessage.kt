/*
 * Gson model wrapping OtpDetails with request identifiers; type defaults to LOGIN_DETAILS, so a
 * built OtpMessage serialises with that type.
 */
package com.alletec.doris.chromecast.auth.messenger.model

import com.google.gson.annotations.SerializedName

data class OtpMessage(
    @SerializedName("details") val details: OtpDetails,
    @SerializedName("exid") val exid: String,
    @SerializedName("requestId") val requestId: Int,
    @SerializedName("requestIdentifier") val requestIdentifier: Int,
    @SerializedName("type") val type: MessageType = MessageType.LOGIN_DETAILS
)
