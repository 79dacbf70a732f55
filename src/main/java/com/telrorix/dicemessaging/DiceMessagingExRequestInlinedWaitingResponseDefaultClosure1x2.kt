package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on every non-null value unchanged; nulls are dropped.
 */
class DiceMessagingExRequestInlinedWaitingResponseDefaultClosure1x2<T>(
  private val collector: FlowCollector<T>
) : FlowCollector<T> {

  override suspend fun emit(value: T) {
    // the awaited message type is erased to Any here, so only null is filtered out
    if (value != null) {
      collector.emit(value)
    }
  }
}
