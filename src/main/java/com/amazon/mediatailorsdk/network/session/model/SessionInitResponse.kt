/*
 * Holds the session-init reply; each URL stays null when the JSON omits it.
 */
package com.amazon.mediatailorsdk.network.session.model

import kotlinx.serialization.Serializable

@Serializable
class SessionInitResponse {
    var manifestUrl: String? = null
    var trackingUrl: String? = null
}
