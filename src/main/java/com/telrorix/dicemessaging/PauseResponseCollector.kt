/*
 * Passes downstream only response messages that answer the request with the given message id.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

class PauseResponseCollector<T>(
  private val collector: FlowCollector<T>,
  private val messageId: String
) : FlowCollector<T> {

  override suspend fun emit(value: T) {
    // Any other value, null included, makes this cast throw instead of being skipped.
    value as DiceMessage.ResponseDiceMessage
    if (value.requestMessageId == messageId) {
      collector.emit(value)
    }
  }
}
