/*
 * Passes only PlayerFullScreenStateMessage values on to the wrapped collector and drops every
 * other emitted value.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

internal class SetPlayerFullScreenCollector<T>(
    private val collector: FlowCollector<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is DiceMessage.PlayerFullScreenStateMessage) collector.emit(value)
    }
}
