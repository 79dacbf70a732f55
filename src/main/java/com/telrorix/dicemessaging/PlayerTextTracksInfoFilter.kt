/*
 * Wraps a flow collector and passes on only DiceMessage.PlayerTextTracksInfoMessage values; every
 * other value is dropped and emit returns Unit.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

internal class PlayerTextTracksInfoFilter<T : Any>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) = if (value is DiceMessage.PlayerTextTracksInfoMessage) {
        collector.emit(value)
    } else {
        Unit
    }
}
