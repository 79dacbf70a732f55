/*
 * Holds an HTTP status code, response headers and an optional JSON body.
 */
package com.braze.communication

import org.json.JSONObject

data class HttpConnectorResult(
    val responseCode: Int,
    val responseHeaders: Map<String, String> = emptyMap(),
    val jsonResponse: JSONObject?
)
