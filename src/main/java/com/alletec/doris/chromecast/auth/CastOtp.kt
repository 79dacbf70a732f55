package com.alletec.doris.chromecast.auth

/**
 * The auth pair for a Cast load.
 *
 * [pin] and [anchor] are optional overrides for the load.
 */
data class CastOtp(
    val authToken: String,
    val refreshToken: String,
    val pin: String? = null,
    val anchor: String? = null,
)
