/*
 * Forwards only DiceMessage.VideoLoadedMessage values to the wrapped collector, and every other
 * value is dropped without error.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

class PreviousVideoLoadedCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is DiceMessage.VideoLoadedMessage) {
            collector.emit(value)
        }
    }
}
