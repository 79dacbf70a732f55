/*
 * Holds a current State plus, per state, a mapping listing the allowed target states and entry and
 * exit callbacks. setState checks the current state's mapping: an allowed move is appended to the
 * history, emitted on transitions, and wrapped by the old state's onExit and the new state's
 * onEntry; any other move emits NoMappingException on errors. stateTime replays the history to
 * total the time spent in a state. Mappings must be registered through defineState before any
 * transition can succeed.
 */
package io.pritenix.sdk.stateMachine

import io.pritenix.sdk.logs.logger
import io.pritenix.sdk.stateMachine.timeSync.model.State
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Implementation of timestamp-aware StateMachine.
  *
  * This implementation provides timestamp-aware state transitions with history tracking
  * and state time calculations.
  */
class StateMachineImp : StateMachine {

    private val history = ArrayList<Transition>()
    private var _currentState: State = State.Content.IDLE

    /**
     * replay = 1 lets a collector that subscribes late still receive the most recent error.
     */
    private val errorFlow = MutableSharedFlow<Throwable>(replay = 1)
    private val transitionFlow = MutableSharedFlow<Transition>(replay = 1)
    /**
     * A second defineState for the same state replaces the earlier mapping.
     */
    private val stateMappings = HashMap<State, StateMapping>()

    override val transitions: SharedFlow<Transition> = transitionFlow.asSharedFlow()

    override val currentState: State get() = _currentState

    override fun defineState(mapping: StateMapping) {
        stateMappings[mapping.state] = mapping
    }

    override fun setInitialState(state: State) {
        _currentState = state
    }

    /**
     * Returns every transition entering or leaving the state, ordered by timestamp.
     */
    override fun stateHistory(state: State): List<Transition> {
        return history
            .sortedBy { it.timestamp }
            .filter { it.newState == state || it.oldState == state }
    }

    /**
     * Example: entries at 1000 and 2000 with exits at 1500 and 2100 give 500 + 100 = 600, which is
     * kept; if the state is current, entered at 3000, with currentTime 3150, nothing is added
     * because 150 is under 200.
     */
    override fun stateTime(state: State, currentTime: Long): Long {
        val history = stateHistory(state)
        var result = 0L
        var start: Long? = null
        for (tran in history) {
            when (tran.newState) {
                state -> {
                    // Only the first entry after an exit opens an interval; a repeated entry keeps
                    // the earlier start.
                    if (start == null) {
                        start = tran.timestamp
                    }
                }
                else -> {
                    when (tran.oldState) {
                        state -> {
                            if (start != null) {
                                // Calculate actual time difference
                                val time = tran.timestamp - start
                                result += time
                                start = null
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
        // Accumulated time under 200ms counts as zero
        val difference = result
        // The 200 ms threshold applies to the summed total, not to each interval.
        result = if (difference >= 200L) {
            result
        } else {
            0L
        }
        return result + if (currentState == state) currentStateTime(currentTime) else 0L
    }

    private fun currentStateTime(currentTime: Long): Long {
        // With no recorded entry into the current state, as after setInitialState alone, the
        // ongoing time is 0.
        val transitionForCurrentState = history.findLast { it.newState == currentState } ?: return 0
        val time = currentTime - transitionForCurrentState.timestamp
        if (time < 200) return 0
        return time
    }

    override fun clearHistory() {
        history.clear()
    }

    override val errors: SharedFlow<Throwable>
        get() = errorFlow.asSharedFlow()

    override fun setState(newState: State, payload: HashMap<String, Any>, timestamp: Long) {
        // Requesting the current state is ignored and emits no error.
        if (newState == currentState) return

        val fromMap = stateMappings[currentState]
        val toMap = stateMappings[newState]

        // A current state with no mapping is treated the same as a target that is not allowed.
        if (fromMap?.transactions?.contains(newState) == true) {
            val transition = Transition(currentState, newState, payload, timestamp)
            history.add(transition)
            transitionFlow.tryEmit(transition)
            // onExit runs while currentState still holds the old state; onEntry runs after the
            // switch.
            fromMap.onExit.invoke(transition)
            _currentState = newState
            toMap?.onEntry?.invoke(transition)
            logger.v("Transition: $transition")
        } else {
            val e = NoMappingException(currentState, newState)
            logger.v("TransitionError: $e")
            errorFlow.tryEmit(e)
        }
    }

    /**
     * Only mappings are cleared; history and current state remain, so every later setState emits
     * an error.
     */
    override fun finish() {
        stateMappings.clear()
    }
}
