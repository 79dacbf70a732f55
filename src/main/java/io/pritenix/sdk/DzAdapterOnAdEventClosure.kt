package io.pritenix.sdk

import io.pritenix.sdk.stateMachine.timeSync.model.State
import kotlin.jvm.internal.AdaptedFunctionReference

/**
 * Adapts the two-argument setState to a one-argument function, so invoke passes only the state and
 * the map parameter takes its default.
 */
internal class DzAdapterOnAdEventClosure(receiver: Any) : AdaptedFunctionReference(
    1,
    receiver,
    DzAdapter::class.java,
    "setState",
    "setState(Lio/pritenix/sdk/stateMachine/timeSync/model/State;Ljava/util/HashMap;)V",
    0
), Function1<State, Unit> {
    override fun invoke(p0: State): Unit {
        (receiver as DzAdapter).setState(p0)
    }
}
