/*
 * Passes to the wrapped collector only values that are DiceMessage.PlayerFullScreenStateMessage,
 * silently skipping every other value.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

class PlayerFullScreenStateCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is DiceMessage.PlayerFullScreenStateMessage) {
            collector.emit(value)
        }
    }
}
