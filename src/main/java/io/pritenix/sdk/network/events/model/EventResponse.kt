/*
 * Models a JSON reply to a batch of events with kotlinx.serialization: batch-level flags, counts
 * and status come as strings, and items holds one EventReply per event.
 */
package io.pritenix.sdk.network.events.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EventResponse(
    @SerialName("has_errors")
    var hasErrors: String? = null,
    @SerialName("item_count")
    var itemCount: String? = null,
    @SerialName("status_code")
    var statusCode: String? = null,
    var items: List<EventReply>? = null,
    var status: String? = null,
) {

    /**
     * Every field defaults to null, so keys absent from a per-event entry decode to null rather
     * than failing.
     */
    @Serializable
    data class EventReply(
        @SerialName("event_id")
        var eventId: String? = null,
        @SerialName("status_code")
        var statusCode: String? = null,
        var error: String? = null,
        var status: String? = null,
    )
}
