/*
 * Forwards responses to the wrapped collector only when their requestMessageId equals messageId.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

class SetPlayerVolumeResponseCollector<T>(
    private val collector: FlowCollector<T>,
    private val messageId: String
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values that are not responses fail this cast with ClassCastException.
        if ((value as DiceMessage.ResponseDiceMessage).requestMessageId == messageId) {
            collector.emit(value)
        }
    }
}
