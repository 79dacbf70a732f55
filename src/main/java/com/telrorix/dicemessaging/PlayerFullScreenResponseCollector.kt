/*
 * Passes downstream only responses whose requestMessageId equals messageId, and each value must be
 * a ResponseDiceMessage or the cast throws.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

class PlayerFullScreenResponseCollector<T>(
    private val collector: FlowCollector<T>,
    private val messageId: String
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as DiceMessage.ResponseDiceMessage).requestMessageId == messageId) {
            collector.emit(value)
        }
    }
}
