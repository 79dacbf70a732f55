/*
 * Passes PlayerVolumeInfoMessage values to the wrapped collector and quietly drops any other
 * value, because the when has no else branch.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

class SetPlayerVolumeMessageCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        when (value) {
            is DiceMessage.PlayerVolumeInfoMessage -> {
                collector.emit(value)
            }
        }
    }
}
