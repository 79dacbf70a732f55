/*
 * Forwards to the wrapped collector only the responses whose requestMessageId equals messageId, so
 * a caller gets only the reply to its own request.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

class SetPlayerPositionResponseCollector<T>(
    private val collector: FlowCollector<T>,
    private val messageId: String
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as DiceMessage.ResponseDiceMessage).requestMessageId == messageId) {
            collector.emit(value)
        }
    }
}
