/*
 * Holds a session-init body: free-form top-level JSON values plus a flat string map of player
 * parameters.
 */
package com.amazon.mediatailorsdk.network.session.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable(with = SessionInitRequestSerializer::class)
class SessionInitRequest(
    val rootParams: HashMap<String, JsonElement>,
    val playerParams: HashMap<String, String>,
)
