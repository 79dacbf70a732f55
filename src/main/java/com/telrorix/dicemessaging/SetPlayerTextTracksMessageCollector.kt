/*
 * Narrows an upstream flow to PlayerTextTracksInfoMessage values and passes each one to the
 * wrapped collector; other types are skipped without error.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

class SetPlayerTextTracksMessageCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        when (value) {
            is DiceMessage.PlayerTextTracksInfoMessage -> {
                collector.emit(value)
            }
        }
    }
}
