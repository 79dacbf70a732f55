/*
 * Forwards to the wrapped collector only playing-player messages; every other value, null
 * included, is dropped without error.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

class PlayerPlayingCollector<T>(
  private val collector: FlowCollector<T>
) : FlowCollector<T> {

  override suspend fun emit(value: T) {
    if (value is DiceMessage.PlayerPlayingMessage) {
      collector.emit(value)
    }
  }
}
