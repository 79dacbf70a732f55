/*
 * Queues analytics events, fills them in from the main configuration and the metadata stores, and
 * sends them in batches through the send use case. addAndDispatch runs on the coroutine scope from
 * the threading delegate. It stamps each event with a placeholder id and the event counter. It
 * puts the event in the pending queue while the CONFIG pending flag is applied, or in the main
 * queue otherwise, then merges the pending queue and tries to send. configArrived runs the same
 * merge-and-send path, and both queues plus the custom metadata map are state shared across these
 * calls.
 */
package io.pritenix.sdk.domain

import io.pritenix.sdk.data.memory.ConfigId
import io.pritenix.sdk.data.memory.ConfigStore
import io.pritenix.sdk.data.memory.FlagsPersistence
import io.pritenix.sdk.data.memory.FluxDataStore
import io.pritenix.sdk.data.memory.MetaDataStore
import io.pritenix.sdk.data.memory.device
import io.pritenix.sdk.data.memory.geo
import io.pritenix.sdk.data.memory.getEntryPair
import io.pritenix.sdk.data.memory.increaseCounter
import io.pritenix.sdk.data.memory.network
import io.pritenix.sdk.data.memory.page
import io.pritenix.sdk.data.memory.user
import io.pritenix.sdk.logs.getLogger
import io.pritenix.sdk.model.Event
import io.pritenix.sdk.model.FluxData
import io.pritenix.sdk.model.MetaData
import io.pritenix.sdk.model.PendingFlag
import io.pritenix.sdk.model.toEventDto
import io.pritenix.sdk.network.events.SendEventUseCase
import io.pritenix.sdk.network.events.model.EventDto
import io.pritenix.sdk.threading.ThreadingScope
import io.pritenix.sdk.utils.SafeList
import kotlinx.coroutines.launch

/**
 * Manages and sends events to the analytics server based on the available configurations
 * This class processes events, combines different data points, and send them after processing
 */
class EventManager(
    private val flagManager: FlagsPersistence,
    private val eventSenderUseCase: SendEventUseCase,
    private val metadataStore: MetaDataStore,
    private val fluxDataStore: FluxDataStore,
    private val configStore: ConfigStore,
    private val sessionManager: SessionManager,
    private val messageQueue: SafeList<EventDto> = SafeList(),
    private val pendingMessageQueue: SafeList<EventDto> = SafeList(),
    private val customMetadata: HashMap<String, Any> = HashMap(),
    threading: ThreadingScope,
    ) : ThreadingScope by threading {

    /**
     * Later keys overwrite earlier ones and nothing is ever removed here; the map is copied into
     * each event only when the config enables custom metadata.
     */
    fun setGlobalCustomMetadata(metadata: Map<String, Any>) {
        customMetadata.putAll(metadata)
    }

    /**
     * Has no flag check of its own, because validatePendingQueue and dispatchEvents each check the
     * flags before moving or sending anything.
     */
    suspend fun configArrived() {
        validatePendingQueue()
        dispatchEvents(messageQueue)
    }

    fun addAndDispatch(message: Event) {
        getLogger().d("Queuing event: ${message.type}")
        coroutineScope.launch {
            // templatedId raises the counter before the next line reads it, so eventCount matches
            // the id suffix; a counter of 5 after the raise gives "{event_session_id}00005" and an
            // eventCount of 5.
            val templatedId = templatedId()
            val eventCount = fluxDataStore[FluxData.Type.EVENT_COUNT] as Int? ?: 0
            if (!flagManager.isFlagApplied(PendingFlag.CONFIG)) {
                messageQueue.add(message.toEventDto(templatedId, eventCount))
                getLogger().d("Event: ${message.type} added to message queue")
            } else {
                pendingMessageQueue.add(message.toEventDto(templatedId, eventCount))
                getLogger().e("Event: ${message.type} added to pending queue as config is not available")
            }
            // Every added event triggers a merge and a send, so one call may send everything that
            // is queued.
            validatePendingQueue()
            dispatchEvents(messageQueue)
        }
    }

    /**
     * padStart only adds zeros: 42 becomes "00042", while a count of six digits or more is kept
     * whole, and a missing counter gives "00000".
     */
    private fun templatedId(): String {
        fluxDataStore.increaseCounter(FluxData.Type.EVENT_COUNT)
        return "{event_session_id}${
            (fluxDataStore[FluxData.Type.EVENT_COUNT] as Int? ?: 0).toString().padStart(5, '0')
        }"
    }

    /**
     * Replaces the placeholder, so session "abc" and suffix 00042 give the event id
     * "abc_00.00042".
     */
    private fun sessionId(): String {
        return "${sessionManager.currentSession().id}_00."
    }

    /**
     * A null result means the event is dropped by dispatchEvents, which happens when no Main
     * config is stored or the event type is disabled.
     */
    private fun addMetaDataIfAllowed(eventDto: EventDto): EventDto? {
        val mediaType = eventDto.video.getEntryPair(MetaData.Type.MEDIA_TYPE)?.second?.toString()
        val config = configStore[ConfigId.Main] ?: return null
        // set default user details
        val userDetails: HashMap<String, Any?> = eventDto.userDetails ?: HashMap()
        // Values from the store overwrite matching keys, and a non-null userDetails map on the
        // event is changed in place.
        userDetails.putAll(metadataStore.user(sessionManager))

        // check if custom metadata is enabled
        if (config.isMetadataEnabled(MetaData.Type.CUSTOM_METADATA_ALL.value)) {
            // This changes the event's own custom map before the enabled checks below, so even an
            // event that is dropped leaves here changed.
            eventDto.custom.putAll(customMetadata)
        } else {
            eventDto.custom.clear()
        }

        // check if event is enabled
        if (eventDto.event.type.startsWith("custom_")) {
            // check if custom event is enabled
            if (!config.isMetadataEnabled(MetaData.Type.CUSTOM_EVENTS_ALL.value)) {
                // Events prefixed "custom_" depend only on this switch and are never checked per
                // media type.
                return null
            }
        } else if (!config.isEventEnabled(eventDto.event.type, mediaType)) {
            return null
        }

        // replace the eventId for events from `{event_session_id}` to `currentSession`
        val eventId = eventDto.eventId?.replace("{event_session_id}", sessionId())

        // device keeps the event's own value when present, but geo, network and page always take
        // the store values at the moment of sending.
        return eventDto.copy(
                customerCode = config.customerCode.orEmpty(),
                configurationId = config.configurationId.orEmpty(),
                eventId = eventId,
                connectorList = config.connectorList.orEmpty(),

                device = eventDto.device ?: metadataStore.device(),
                geoLocation = metadataStore.geo(),
                network = metadataStore.network(),
                userDetails = userDetails,

                page = metadataStore.page()
            )
    }


    /**
     * Pending events are appended after those already in the main queue, and the pending queue is
     * cleared only after the copy is made.
     */
    private suspend fun validatePendingQueue() {
        if (flagManager.flagApplied()) {
            return
        }

        if (pendingMessageQueue.isEmpty()) {
            return
        }

        messageQueue.addAll(pendingMessageQueue)
        pendingMessageQueue.clear()


        getLogger().d("Pending queue merged into message queue, total events")
    }

    private suspend fun dispatchEvents(eventsList: SafeList<EventDto>) {
        // While config is pending the queue is left untouched for a later call.
        if (flagManager.isFlagApplied(PendingFlag.CONFIG)) {
            return
        }
        if (eventsList.isEmpty()) {
            return
        }
        getLogger().v("Dispatching events started")

        try {
            // pooledList() empties the queue as it copies it. Events filtered out by
            // addMetaDataIfAllowed are dropped, not requeued.
            val joinedEvents = eventsList.pooledList().mapNotNull { eventItem ->
                val joinedEvent = addMetaDataIfAllowed(eventItem)
                if (joinedEvent == null) {
                    // log event disabled
                    val eventType = eventItem.event.type
                    val mediaType = eventItem.video.getEntryPair(MetaData.Type.MEDIA_TYPE)?.second
                    getLogger().v("Event: Disabled $eventType, mediaType: $mediaType")
                }
                joinedEvent
            }
            // The queue is empty before sending. A failed send or an exception leaves nothing to
            // retry, and the events are only logged.
            if (joinedEvents.isEmpty()) {
                return
            }


            joinedEvents.onEach {
                val eventType = it.event.type
                val fluxData = it.event.fluxData
                // event_count is read from the flux data map for the log line only.
                val eventCount = it.event.fluxData["event_count"]
                val mediaType = it.video.getEntryPair(MetaData.Type.MEDIA_TYPE)?.second
                val eventId = it.eventId
                getLogger().v("Event: $eventType, FluxData: $fluxData, Event Count: $eventCount, mediaType: $mediaType, eventId :$eventId")
            }

            // All surviving events go out together in one call.
            val resource =
                eventSenderUseCase(joinedEvents)

            if (resource.isSuccess.not()) {
                getLogger().v("Error while sending events: ${resource.error}")
            }

        } catch (e: Exception) {
            getLogger().v("Error while sending events: ${e.message}")
        }
    }

    /**
     * Drops queued events from both queues without sending them; the custom metadata is kept.
     */
    suspend fun clear() {
        messageQueue.clear()
        pendingMessageQueue.clear()
    }

    /**
     * toMutableList builds a new list, so changes to the result do not alter the queue itself.
     */
    fun getMessageQueue(): List<EventDto> {
        return messageQueue.getItems().toMutableList()
    }

    fun getPendingQueue(): List<EventDto> {
        return pendingMessageQueue.getItems().toMutableList()
    }
}
