/*
 * Builds Event instances from a Type, derives string keys for types and events, and converts an
 * Event into the EventDto sent over the network. toAdEvent and toContentEvent go through toEvent
 * with a fixed VideoType. toEventDto calls Event.getName, so it writes into the event's own flux
 * data and can consume its custom-event name.
 */
@file:JvmName("EventKt")

package io.pritenix.sdk.model

import io.pritenix.sdk.network.events.model.EventDto
import io.pritenix.sdk.time.Time

internal const val CONTAINER_ID = "container_id"

internal const val GLOBAL_CONTAINER_ID = "global_event"

/**
 * Only PritenixLoaded is listed here; it is also the only constant with SS applicability.
 */
internal val globalEvents = listOf(Event.Type.PritenixLoaded)



internal fun Event.Type.toEvent(
    time: Long = Time.now(),
    customMetadata: HashMap<String, Any?> = hashMapOf(),
    metadata: HashMap<String, Any?> = hashMapOf(),
    fluxData: HashMap<String, Any?> = hashMapOf(),
    contentType: VideoType? = null
): Event {
    // customMetadata is stored in Event.custom. The user, player, ad and video maps start empty.
    return Event(this, metadata, fluxData, customMetadata, time, videoType = contentType)
}

internal fun Event.Type.toAdEvent(
    time: Long = Time.now(),
    customMetadata: HashMap<String, Any?> = hashMapOf(),
    metadata: HashMap<String, Any?> = hashMapOf(),
    fluxData: HashMap<String, Any?> = hashMapOf()
): Event {
    return this.toEvent(time, customMetadata, metadata, fluxData, VideoType.AD)
}

internal fun Event.Type.toContentEvent(
    time: Long = Time.now(),
    customMetadata: HashMap<String, Any?> = hashMapOf(),
    metadata: HashMap<String, Any?> = hashMapOf(),
    fluxData: HashMap<String, Any?> = hashMapOf()
): Event {
    return this.toEvent(time, customMetadata, metadata, fluxData, VideoType.CONTENT)
}

internal fun Event.Type.uniqueName(): String {
    // Uses the enum name rather than value, so types that share a wire string stay distinct. For
    // example, MediaLoadedAd gives "MediaLoadedAd_AD".
    return "${this.name}_${this.applicability.name}"
}


internal fun Event.uniqueId(): String {
    // Play with custom[CONTAINER_ID] = 3 gives "Play_3"; without that key it gives "Play_0".
    return "${this.type.name}_${this.custom[CONTAINER_ID] ?: "0"}"
}

internal fun Event.toEventDto(templatedId: String, eventCount: Int): EventDto {
    val eventName = this.getName()
    val fluxData = this.fluxData
    // fluxData is the event's own map, not a copy, so the count stays on the Event after
    // conversion.
    fluxData[FluxData.Type.EVENT_COUNT.value] = eventCount
    val eventDto = EventDto.Event(eventName, this.time, fluxData, this.metadata)
    return EventDto(
        eventId = templatedId, event = eventDto,
        userDetails = this.userDetails, video = this.video, ad = this.ad,
        player = this.player, custom = this.custom
    )
}
