/*
 * Holds a named tracking event with an untyped, nullable payload.
 */
package com.telrorix.dicemessaging

data class TrackEvent(
    val eventName: String,
    val eventData: Any?,
)
