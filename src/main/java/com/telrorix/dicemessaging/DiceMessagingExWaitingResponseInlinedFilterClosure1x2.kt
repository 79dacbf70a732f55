/*
 * Forwards to the wrapped collector only the responses that answer the request whose id is
 * messageId.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

class DiceMessagingExWaitingResponseInlinedFilterClosure1x2<T>(
    private val collector: FlowCollector<T>,
    private val messageId: String
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value that is not a ResponseDiceMessage makes this cast throw ClassCastException.
        if ((value as DiceMessage.ResponseDiceMessage).requestMessageId == messageId) {
            collector.emit(value)
        }
    }
}
