/*
 * Registers the player's content and ad states with a StateMachine, each with the set of states it
 * may move to next and optional entry or exit hooks. It also measures time spent in ad playback
 * from the machine's recorded history. Every hook forwards to env.processor and passes env::send
 * so the processor can emit output; when the processor is null, the hook does nothing. Content
 * states run from IDLE through REQUESTED, BUFFERING, PLAYING and so on, and can hand over to an ad
 * break. Ad states return to content through Break.ENDED, or stop the session through
 * Content.STOPPED.
 */
package io.pritenix.sdk.stateMachine

import io.pritenix.sdk.StateEnv
import io.pritenix.sdk.stateMachine.timeSync.model.State
import io.pritenix.sdk.time.Time

/**
 * Content states are registered before ad states, and both use the same env. Each lambda reads
 * env.processor when the hook runs rather than capturing it at registration, so a processor set
 * later is still reached.
 */
internal fun StateMachine.defineAndProcessStates(env: StateEnv) {

    defineContentStates(env)
    defineAdStates(env)

}

private fun StateMachine.defineContentStates(env: StateEnv) {
    // IDLE has no hooks and can only leave to REQUESTED or ERROR.
    defineState(
        StateMapping(
            State.Content.IDLE,
            setOf(
                State.Content.REQUESTED, State.Content.ERROR
            )
        )
    )
    // REQUESTED may go straight to Ad Break.STARTED, so an ad break can begin before content ever
    // buffers.
    defineState(
        StateMapping(
            State.Content.REQUESTED,
            setOf(
                State.Content.BUFFERING, State.Content.STOPPED, State.Content.ERROR,
                State.Ad.Break.STARTED
            ),
            onEntry = { _ ->
                env.processor?.handleRequestedStateOnEntry(env::send)
            })
    )
    // BUFFERING is the only content state with both hooks. onEntry receives the whole transition,
    // while onExit ignores it.
    defineState(
        StateMapping(
            State.Content.BUFFERING,
            setOf(
                State.Content.PLAYING, State.Content.PAUSED, State.Content.SEEKING,
                State.Content.STOPPED, State.Content.ERROR,
                State.Content.REQUESTED, State.Ad.Break.STARTED
            ),
            onExit = { _ ->
                env.processor?.handleBufferingStateOnExit(env::send)
            },
            onEntry = { transition ->
                env.processor?.handleBufferingStateOnEntry(transition, env::send)
            })
    )
    // PLAYING is the only content state that may jump directly to Ad PLAYING without passing
    // through Break.STARTED. Its exit hook is the only one here that gets no send function.
    defineState(
        StateMapping(
            State.Content.PLAYING,
            setOf(
                State.Content.BUFFERING, State.Content.PAUSED, State.Content.SEEKING,
                State.Content.COMPLETED, State.Content.STOPPED, State.Content.ERROR,
                State.Content.REQUESTED, State.Ad.PLAYING, State.Ad.Break.STARTED
            ),
            onExit = { _ ->
                env.processor?.playingStateOnExit()
            },
            onEntry = { _ ->
                env.processor?.playingStateOnEntry(env::send)
            }
        )
    )
    defineState(
        StateMapping(
            State.Content.PAUSED,
            setOf(
                State.Content.BUFFERING, State.Content.PLAYING, State.Content.SEEKING,
                State.Content.COMPLETED, State.Content.STOPPED, State.Content.ERROR,
                State.Content.REQUESTED, State.Ad.Break.STARTED
            ),
            onEntry = { _ ->
                env.processor?.pausedStateOnEntry(env::send)
            }
        )
    )
    // The transition payload is handed to the processor, so seek details travel with the event
    // that caused the move.
    defineState(
        StateMapping(
            State.Content.SEEKING,
            setOf(
                State.Content.BUFFERING, State.Content.PLAYING, State.Content.PAUSED,
                State.Content.COMPLETED, State.Content.STOPPED, State.Content.ERROR,
                State.Content.REQUESTED, State.Ad.Break.STARTED
            ),
            onEntry = {
                env.processor?.seekingContentStateOnEntry(it.payload, env::send)
            }
        )
    )
    // COMPLETED still allows SEEKING, so content can be sought back into after completion. It can
    // also take a new REQUESTED or start an ad break.
    defineState(
        StateMapping(
            State.Content.COMPLETED,
            setOf(
                State.Content.REQUESTED, State.Ad.Break.STARTED, State.Content.SEEKING
            ),
            onEntry = { _ ->
                env.processor?.contentCompletedStateOnEntry(env::send)
            }
        )
    )
    // STOPPED and ERROR end playback: the only way out of either is a new REQUESTED.
    defineState(
        StateMapping(
            State.Content.STOPPED,
            setOf(
                State.Content.REQUESTED
            ),
            onEntry = { _ ->
                env.processor?.stoppedStateOnEntry(env::send)
            }
        )
    )
    defineState(
        StateMapping(
            State.Content.ERROR,
            setOf(
                State.Content.REQUESTED,
            ),
            onEntry = {
              env.processor?.handleErrorStateOnEntry(it.payload, env::send)
            }
        )
    )
}

/**
 * Every ad state except Ad SEEKING lists Content.STOPPED as a target, so a stop can cut in almost
 * anywhere during a break.
 */
private fun StateMachine.defineAdStates(env: StateEnv) {
    defineState(
        StateMapping(
            State.Ad.BUFFERING,
            setOf(
                State.Ad.PLAYING, State.Ad.PAUSED, State.Ad.SEEKING,
                State.Ad.SKIPPED, State.Ad.ERROR, State.Content.STOPPED
            ),
            onExit = { _ ->
                env.processor?.adBufferingStateOnExit(env::send)
            },
            onEntry = { transition ->
                env.processor?.adBufferingStateOnEntry(transition, env::send)
            })
    )
    defineState(
        StateMapping(
            State.Ad.PLAYING,
            setOf(
                State.Ad.BUFFERING, State.Ad.PAUSED, State.Ad.SEEKING,
                State.Ad.COMPLETED, State.Ad.SKIPPED, State.Ad.ERROR,
                State.Content.STOPPED
            ),
            onEntry = { _ ->
                env.processor?.adPlayingStateOnEntry(env::send)
            }
        )
    )
    // Ad SEEKING is the one ad state that may return to Content PLAYING directly instead of going
    // through Break.ENDED.
    defineState(
        StateMapping(
            State.Ad.SEEKING,
            setOf(
                State.Ad.BUFFERING, State.Ad.PAUSED, State.Ad.COMPLETED,
                State.Ad.ERROR, State.Ad.PLAYING,
                State.Content.PLAYING, State.Ad.SKIPPED
            ),
            onEntry = { transition ->
                env.processor?.seekingAdStateOnEntry(transition.payload, env::send)
            }
        )
    )
    defineState(
        StateMapping(
            State.Ad.PAUSED,
            setOf(
                State.Ad.BUFFERING, State.Ad.PLAYING,
                State.Ad.SEEKING, State.Ad.SKIPPED, State.Ad.ERROR, State.Content.STOPPED
            ),
            onEntry = { _ ->
                env.processor?.adPausedStateOnEntry(env::send)
            }
        )
    )
    // Ad STOPPED has no hooks, so moving into it emits nothing through the processor.
    defineState(
        StateMapping(
            State.Ad.STOPPED,
            setOf(
                State.Ad.BUFFERING, State.Ad.PLAYING, State.Ad.PAUSED,
                State.Ad.COMPLETED, State.Ad.SKIPPED, State.Ad.ERROR, State.Content.STOPPED
            )
        )
    )
    // COMPLETED, SKIPPED and ERROR may move to BUFFERING or PLAYING for another ad in the same
    // break, or close the break with Break.ENDED.
    defineState(
        StateMapping(
            State.Ad.COMPLETED,
            setOf(
                State.Ad.BUFFERING, State.Ad.PLAYING, State.Ad.Break.ENDED, State.Content.STOPPED
            ),
            onEntry = { _ ->
                env.processor?.adCompletedStateOnEntry(env::send)
            }
        )
    )
    defineState(
        StateMapping(
            State.Ad.SKIPPED,
            setOf(
                State.Ad.BUFFERING, State.Ad.PLAYING, State.Ad.Break.ENDED, State.Content.STOPPED
            ),
            onEntry = { _ ->
                env.processor?.adSkippedStateOnEntry(env::send)
            }
        )
    )
    defineState(
        StateMapping(
            State.Ad.ERROR,
            setOf(
                State.Ad.BUFFERING, State.Ad.PLAYING, State.Ad.Break.ENDED, State.Content.STOPPED
            ),
            onEntry = {
                env.processor?.handleAdErrorStateOnEntry(it.payload, env::send)
            }
        )
    )
    defineState(
        StateMapping(
            State.Ad.Break.STARTED,
            setOf(
                State.Ad.BUFFERING, State.Ad.PLAYING, State.Ad.ERROR,
                State.Ad.Break.ENDED, State.Content.STOPPED
            ),
            onEntry = { _ ->
                env.processor?.adBreakStartedStateOnEntry(env::send)
            }
        )
    )
    // Break.ENDED leads back into any content state from BUFFERING to STOPPED, so content can
    // continue in whichever state the next event calls for.
    defineState(
        StateMapping(
            State.Ad.Break.ENDED,
            setOf(
                State.Content.BUFFERING,
                State.Content.PLAYING, State.Content.PAUSED, State.Content.SEEKING,
                State.Content.COMPLETED, State.Content.STOPPED
            ),
            onEntry = { _ ->
                env.processor?.adBreakEndedStateOnEntry(env::send)
            }
        )
    )
}

/**
 * Sums the time between consecutive transitions in the Ad PLAYING history, group by group, and
 * counts an open final PLAYING up to Time.now(). Example: a group PLAYING@1000, PAUSED@1500,
 * PLAYING@2000, COMPLETED@2600 gives 500+500+600 = 1600, and the COMPLETED entry adds nothing. A
 * trailing group ending in PLAYING@3000 with now at 3050 adds 50 more.
 */
fun StateMachine.adPlayingStateTime(): Long {
    val playingStates = stateHistory(State.Ad.PLAYING)
    // An empty history returns 0 without splitting.
    if (playingStates.isEmpty()) {
        return 0L
    }
    var playingTime = 0L
    for (playingState in playingStates.splitPlayingState()) {
        for ((index, transition) in playingState.withIndex()) {
            // A group's last transition counts only when it moved into Ad PLAYING, because the ad
            // is then still running. A final PAUSED or COMPLETED has no end point and is skipped.
            if (index != playingState.size - 1 || transition.newState == State.Ad.PLAYING) {
                // getOrNull returns null only at the last index, and there Time.now() closes the
                // interval.
                playingTime += (playingState.getOrNull(index + 1)?.timestamp
                    ?: Time.now()) - transition.timestamp
            }
        }
    }
    // Totals below 100 are reported as no playing time.
    if (playingTime < 100) {
        return 0L
    }
    return playingTime
}

// Splits the history into groups, each closed by a transition into Ad COMPLETED.
private fun List<Transition>.splitPlayingState(): List<List<Transition>> {
    // Each transition joins the current group before the COMPLETED check, so a COMPLETED
    // transition closes its own group rather than opening the next one.
    val stateTransitions = mutableListOf<List<Transition>>()
    var statePlayingTransitions = mutableListOf<Transition>()
    for (transition in this) {
        statePlayingTransitions.add(transition)
        if (transition.newState == State.Ad.COMPLETED) {
            stateTransitions.add(statePlayingTransitions)
            statePlayingTransitions = mutableListOf()
        }
    }
    // A tail with no COMPLETED yet is kept as the final group. For an empty list nothing is added,
    // and the result is empty.
    if (statePlayingTransitions.isNotEmpty()) {
        stateTransitions.add(statePlayingTransitions)
    }
    return stateTransitions
}
