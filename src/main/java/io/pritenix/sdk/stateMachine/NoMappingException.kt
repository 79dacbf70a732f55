/*
 * Thrown when no mapping exists from the old state to the new one, with both states rendered
 * through log().
 */
package io.pritenix.sdk.stateMachine

import io.pritenix.sdk.stateMachine.timeSync.model.State

data class NoMappingException(val oldState: State, val newState: State) :
    Throwable("No mapping found for state ${newState.log()} from ${oldState.log()}") {
    /**
     * Overriding replaces both the data-class toString and Throwable's class-name prefix, so only
     * the message is shown.
     */
    override fun toString(): String {
        return "No mapping found for state ${newState.log()} from ${oldState.log()}"
    }
}
