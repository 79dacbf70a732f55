/*
 * Gson model carrying an anchor and pin, typed OTP by default when built in Kotlin.
 */
package com.alletec.doris.chromecast.auth.messenger.model

import com.google.gson.annotations.SerializedName

data class OtpDetails(
    @SerializedName("anchor") val anchor: String,
    @SerializedName("pin") val pin: String,
    @SerializedName("type") val type: DetailType = DetailType.OTP
)
