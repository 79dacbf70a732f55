/*
 * Converts an event into a stored entry and measures the time elapsed since that entry.
 */
package io.pritenix.sdk.domain

import io.pritenix.sdk.model.Event
import io.pritenix.sdk.model.uniqueName
import io.pritenix.sdk.time.Time

internal fun Event.toEntry() = EventEntry(type = type.uniqueName(), time)

internal fun EventEntry.since(current: Long = Time.now()) = current - time
