/*
 * Function returning getTimeSince for the given event type from its receiver, cast to DzAdapter.
 */
package io.pritenix.sdk

import io.pritenix.sdk.model.Event

internal class DzAdapterClosure12(private val receiver: Any) : Function1<Event.Type, Long> {
    override fun invoke(p0: Event.Type): Long {
        return (receiver as DzAdapter).getTimeSince(p0)
    }
}
