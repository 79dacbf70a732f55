/*
 * Wraps a StateEnv as a content-state Event callback whose invoke forwards events to
 * receiver.send.
 */
package io.pritenix.sdk.stateMachine

import io.pritenix.sdk.StateEnv
import io.pritenix.sdk.model.Event

internal class StateMachineExtDefineContentStatesClosure8x1(val receiver: StateEnv) : Function1<Event, Unit> {
    override fun invoke(event: Event) = receiver.send(event)
}
