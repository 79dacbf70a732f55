/*
 * Holds whether the connection is mobile and the user-agent text, both required.
 */
package io.pritenix.sdk.model

data class NetworkInfo(
    val isMobileConnection: Boolean,
    val userAgent: String
)
