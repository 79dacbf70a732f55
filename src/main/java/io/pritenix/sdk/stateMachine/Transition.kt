package io.pritenix.sdk.stateMachine

import io.pritenix.sdk.stateMachine.timeSync.model.State
import java.util.HashMap

/**
 * One change of state, with the payload handed to setState and the time it happened.
 */
data class Transition(
    val oldState: State,
    val newState: State,
    val payload: HashMap<String, Any>,
    val timestamp: Long
)
