/*
 * Wraps a flow collector and passes on only DiceMessage.PlayerInfoMessage values; every other
 * value is dropped and emit simply returns Unit.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

internal class PlayerInfoFilter<T: Any>(private val collector: FlowCollector<T>): FlowCollector<T> {
    override suspend fun emit(value: T) = if (value is DiceMessage.PlayerInfoMessage) {
        collector.emit(value)
    } else {
        Unit
    }
}
