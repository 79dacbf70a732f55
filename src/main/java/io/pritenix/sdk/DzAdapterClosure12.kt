package io.pritenix.sdk

import io.pritenix.sdk.model.Event
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to DzAdapter.getTimeSince; returns the receiver's Long result for the given
 * event type.
 */
internal class DzAdapterClosure12(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    DzAdapter::class.java,
    "getTimeSince",
    "getTimeSince(Lio/pritenix/sdk/model/Event\$Type;)J",
    0
), Function1<Event.Type, Long> {
    override fun invoke(p0: Event.Type): Long {
        return (receiver as DzAdapter).getTimeSince(p0)
    }
}
