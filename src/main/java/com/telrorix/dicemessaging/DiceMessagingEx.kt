package com.telrorix.dicemessaging

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first

// Waits for the response of type M that answers the request with the given id.
internal suspend inline fun <reified M : DiceMessage.ResponseDiceMessage> Flow<Any>.waitingResponse(
    messageId: String
): M {
    // Both type and requestMessageId must match, so responses to other requests of the same type
    // are skipped.
    val resultFlow: Flow<DiceMessage.ResponseDiceMessage> =
        this
            .filterIsInstance<M>()
            .filter {
                it.requestMessageId == messageId
            }
    val errorFlow: Flow<DiceMessage.RequestErrorMessage> =
        this
            .filterIsInstance<DiceMessage.RequestErrorMessage>()
            .filter {
                it.requestMessageId == messageId
            }
    val responseMessage = coroutineScope {
        // Suspends until the first match, then stops collecting; throws NoSuchElementException if
        // the flow completes without one.
        resultFlow.first()
    }
    // Only M passes filterIsInstance, so this cast holds.
    return responseMessage as M
}
