/*
 * Passes downstream only response messages replying to the request with the given message id;
 * replies to other requests are dropped.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

class PreviousVideoResponseCollector<T>(
  private val collector: FlowCollector<T>,
  private val messageId: String
) : FlowCollector<T> {

  override suspend fun emit(value: T) {
    // A non-response value, or null, makes this cast throw.
    value as DiceMessage.ResponseDiceMessage
    if (value.requestMessageId == messageId) {
      collector.emit(value)
    }
  }
}
