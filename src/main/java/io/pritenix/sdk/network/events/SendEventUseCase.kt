/*
 * Contract for sending a possibly null batch of events and getting the response wrapped in a
 * Resource.
 */
package io.pritenix.sdk.network.events

import io.pritenix.sdk.network.Resource
import io.pritenix.sdk.network.events.model.EventDto
import io.pritenix.sdk.network.events.model.EventResponse

interface SendEventUseCase {
    suspend operator fun invoke(event: List<EventDto>?): Resource<EventResponse?>
}
