/*
 * Contract for subscribing callbacks to named events and sending event payloads.
 */
package com.telrorix.dicemessaging

interface IDiceMessagingService {
    /**
     * The returned token is tied to this one registration.
     */
    fun addEventListener(event: String, callback: (data: Any?) -> Unit): DiceMessagingObservationToken
    fun sendEvent(event: String, payload: Any?)
}
