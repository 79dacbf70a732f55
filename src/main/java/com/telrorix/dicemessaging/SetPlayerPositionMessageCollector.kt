/*
 * Narrows an upstream flow to PlayerProgressMessage values, passes each one to the wrapped
 * collector, and skips anything else without error.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

class SetPlayerPositionMessageCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        when (value) {
            is DiceMessage.PlayerProgressMessage -> {
                collector.emit(value)
            }
        }
    }
}
