/*
 * Narrows a stream of all DiceMessage values to ResponseDiceMessage ones. Its output type matches
 * the source that WaitingResponseFilterFlow takes.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class WaitingResponseFlow(
    private val flow: Flow<DiceMessage>,
) : Flow<DiceMessage.ResponseDiceMessage> {

    /**
     * Each call re-collects the upstream flow, and non-response messages are skipped without
     * error.
     */
    override suspend fun collect(collector: FlowCollector<DiceMessage.ResponseDiceMessage>) {
        // Only response messages are passed on
        flow.collect { value ->
            if (value is DiceMessage.ResponseDiceMessage) collector.emit(value)
        }
    }
}
