/*
 * Hands the caller a handle whose cancel runs the supplied callback.
 */
package com.telrorix.dicemessaging

class DiceMessagingObservationToken(private val cancellationCallback: () -> Unit) {
    fun cancel() {
        cancellationCallback()
    }
}
