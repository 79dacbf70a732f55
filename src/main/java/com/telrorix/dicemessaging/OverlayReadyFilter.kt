/*
 * Wraps a flow collector and passes on only DiceMessage.OverlayReadyMessage values; any other
 * value returns from emit without being forwarded.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

internal class OverlayReadyFilter<T: Any>(private val collector: FlowCollector<T>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is DiceMessage.OverlayReadyMessage) {
            collector.emit(value)
        }
    }
}
