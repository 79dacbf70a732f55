/*
 * Payload of the API_CONFIG response; realm and serverUrl must be non-null.
 */
package com.telrorix.dicemessaging

data class ApiConfigInfo(
    val realm: String,
    val authorization: String?,
    val pubNubUserId: String?,
    val pubNubSubscribeKey: String?,
    val pubNubChannelName: String?,
    val serverUrl: String
)
