/*
 * Forwards only the response whose requestMessageId equals messageId. Any emitted value that is
 * not a ResponseDiceMessage fails the cast with ClassCastException.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

internal class SetPlayerControlEnabledResponseCollector<T>(
    private val collector: FlowCollector<T>,
    private val messageId: String,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as DiceMessage.ResponseDiceMessage).requestMessageId == messageId) {
            collector.emit(value)
        }
    }
}
