/*
 * Hands the wrapped collector only responses that answer the request identified by messageId.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

internal class WaitingResponseCollector<T>(
    private val collector: FlowCollector<T>,
    private val messageId: String,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The cast holds because WaitingResponseFilterFlow's source is typed to
        // ResponseDiceMessage.
        if ((value as DiceMessage.ResponseDiceMessage).requestMessageId == messageId) {
            collector.emit(value)
        }
    }
}
