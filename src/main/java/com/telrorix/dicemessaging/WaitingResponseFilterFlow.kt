/*
 * Wraps a response flow so that each collection sees only replies to messageId. Filtering happens
 * lazily inside collect, through a new WaitingResponseCollector for each collector.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class WaitingResponseFilterFlow(
    private val flow: Flow<DiceMessage.ResponseDiceMessage>,
    private val messageId: String,
) : Flow<DiceMessage.ResponseDiceMessage> {

    override suspend fun collect(collector: FlowCollector<DiceMessage.ResponseDiceMessage>) {
        flow.collect(WaitingResponseCollector(collector, messageId))
    }
}
