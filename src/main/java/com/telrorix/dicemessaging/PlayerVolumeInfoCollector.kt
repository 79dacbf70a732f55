/*
 * Forwards only DiceMessage.PlayerVolumeInfoMessage values to the wrapped collector, and every
 * other value is skipped without error.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

class PlayerVolumeInfoCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is DiceMessage.PlayerVolumeInfoMessage) {
            collector.emit(value)
        }
    }
}
