/*
 * Forwards to the wrapped collector only responses whose requestMessageId equals messageId; a
 * value that is not a DiceMessage.ResponseDiceMessage makes the cast throw.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

internal class EpgResponseFilter<T: Any>(private val collector: FlowCollector<T>, private val messageId: String): FlowCollector<T> {
    override suspend fun emit(value: T) = if ((value as DiceMessage.ResponseDiceMessage).requestMessageId == messageId) {
        collector.emit(value)
    } else {
        Unit
    }
}
