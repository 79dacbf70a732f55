/*
 * Keeps only the responses whose requestMessageId matches messageId and emits them downstream.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

class SetPlayerTextTracksResponseCollector<T>(
    private val collector: FlowCollector<T>,
    private val messageId: String
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast assumes every value is a ResponseDiceMessage; other types throw.
        if ((value as DiceMessage.ResponseDiceMessage).requestMessageId == messageId) {
            collector.emit(value)
        }
    }
}
