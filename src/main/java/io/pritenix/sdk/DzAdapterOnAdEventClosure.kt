/*
 * Function passing each timeSync State to setState on its receiver, cast to DzAdapter.
 */
package io.pritenix.sdk

import io.pritenix.sdk.stateMachine.timeSync.model.State

internal class DzAdapterOnAdEventClosure(private val receiver: Any) : Function1<State, Unit> {
    override fun invoke(p0: State): Unit {
        (receiver as DzAdapter).setState(p0)
    }
}
