/*
 * Forwards to the wrapped collector only paused-player messages; every other value, null included,
 * is dropped without error.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

class PlayerPausedCollector<T>(
  private val collector: FlowCollector<T>
) : FlowCollector<T> {

  override suspend fun emit(value: T) {
    if (value is DiceMessage.PlayerPausedMessage) {
      collector.emit(value)
    }
  }
}
