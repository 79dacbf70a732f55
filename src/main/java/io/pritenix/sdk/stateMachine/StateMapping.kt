package io.pritenix.sdk.stateMachine

import io.pritenix.sdk.stateMachine.timeSync.model.State

/**
 * A state of the machine: the states it may move to (transactions) and the hooks run on leaving
 * and entering it.
 */
class StateMapping(
    val state: State,
    val transactions: Set<State>,
    val onExit: (Transition) -> Unit = {},
    val onEntry: (Transition) -> Unit = {}
)
