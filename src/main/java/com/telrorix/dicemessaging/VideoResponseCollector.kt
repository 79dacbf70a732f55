/*
 * Passes downstream only response messages that answer the request whose message id was given.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

class VideoResponseCollector<T>(
  private val collector: FlowCollector<T>,
  private val messageId: String
) : FlowCollector<T> {

  override suspend fun emit(value: T) {
    // A value that is not a response message, or is null, makes this cast throw.
    value as DiceMessage.ResponseDiceMessage
    if (value.requestMessageId == messageId) {
      collector.emit(value)
    }
  }
}
