/*
 * Pairs an event type string with its timestamp value.
 */
package io.pritenix.sdk.domain

internal data class EventEntry(val type: String, val time: Long)
