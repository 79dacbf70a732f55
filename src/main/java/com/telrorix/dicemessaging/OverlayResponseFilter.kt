/*
 * Forwards to the wrapped collector only responses whose requestMessageId equals messageId; every
 * value must be a DiceMessage.ResponseDiceMessage, or the cast throws.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

internal class OverlayResponseFilter<T: Any>(private val collector: FlowCollector<T>, private val messageId: String): FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as DiceMessage.ResponseDiceMessage).requestMessageId == messageId) {
            collector.emit(value)
        }
    }
}
