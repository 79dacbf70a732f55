/*
 * Passes only PlayerAudioTracksInfoMessage values on to the wrapped collector and silently drops
 * every other emitted value.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

internal class SetPlayerAudioTracksCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is DiceMessage.PlayerAudioTracksInfoMessage) collector.emit(value)
    }
}
