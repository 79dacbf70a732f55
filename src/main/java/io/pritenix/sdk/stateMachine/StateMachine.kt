package io.pritenix.sdk.stateMachine

import io.pritenix.sdk.stateMachine.timeSync.model.State
import io.pritenix.sdk.time.Time
import java.util.HashMap
import kotlinx.coroutines.flow.SharedFlow

/**
 * Interface for a StateMachine that manages a sequence of defined states, including their mappings and transitions.
 */
interface StateMachine {

    /**
     * Defines a new state within the state machine.
     * @param mapping The state mapping defining the new state.
     */
    fun defineState(mapping: StateMapping)

    /**
     * Retrieves a [SharedFlow] of [Transition] events, representing state changes
     * that occur within the state machine.
     * @return A [SharedFlow] instance for observing transitions.
     */
    val transitions: SharedFlow<Transition>

    /**
     * Clears all recorded state transition history from the state machine.
     */
    fun clearHistory()

    /**
     * Retrieves the errors reported by the state machine.
     * @return A [SharedFlow] instance containing errors encountered during state operations.
     */
    val errors: SharedFlow<Throwable>

    /**
     * Retrieves the transition history for a particular state.
     * @param state The state for which to retrieve the history.
     * @return A list of [Transition] objects representing the history of the specified state.
     */
    fun stateHistory(state: State): List<Transition>

    /**
     * Calculates the total accumulation of time spent in a particular state.
     * @param state The state for which to calculate the time.
     * @param currentTime The current time, used to calculate partial time for ongoing states.
     * @return The total time spent in the state.
     */
    fun stateTime(state: State, currentTime: Long = Time.now()): Long

    /**
     * Sets the initial state for the state machine.
     * @param state The state to set as the initial state.
     */
    fun setInitialState(state: State)

    /**
     * Transitions the state machine to a new state.
     * @param newState The new state to transition to.
     * @param payload Optional payload for the transition.
     * @param timestamp Timestamp of when the state change occurred.
     */
    fun setState(newState: State, payload: HashMap<String, Any> = hashMapOf(), timestamp: Long = Time.now())

    /**
     * Retrieves the current state of the state machine.
     * @return The current [State].
     */
    val currentState: State

    /**
     * Finalizes the state machine.
     */
    fun finish()
}
