/*
 * Wraps a TokenDetails with exid and two integer request fields into one Gson-mapped message whose
 * type defaults to MessageType.LOGIN_DETAILS, so callers can omit it.
 */
package com.alletec.doris.chromecast.auth.messenger.model

import com.google.gson.annotations.SerializedName

data class TokenMessage(

    @SerializedName("details")
    val details: TokenDetails,

    @SerializedName("exid")
    val exid: String,

    @SerializedName("requestId")
    val requestId: Int,

    @SerializedName("requestIdentifier")
    val requestIdentifier: Int,

    @SerializedName("type")
    val type: MessageType = MessageType.LOGIN_DETAILS

)
