package io.pritenix.sdk.stateMachine

import io.pritenix.sdk.stateMachine.timeSync.model.State

/**
 * Told the state a player context's state machine has moved to.
 */
interface StateTransitionListener {
    fun onStateTransition(newState: State)
}
