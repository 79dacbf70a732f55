/*
 * Wraps a flow collector and passes on only DiceMessage.EpgInfoMessage values; every other value
 * is dropped and emit simply returns Unit.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

internal class EpgInfoFilter<T: Any>(private val collector: FlowCollector<T>): FlowCollector<T> {
    override suspend fun emit(value: T) = if (value is DiceMessage.EpgInfoMessage) {
        collector.emit(value)
    } else {
        Unit
    }
}
