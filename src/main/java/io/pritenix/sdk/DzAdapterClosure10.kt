package io.pritenix.sdk

import io.pritenix.sdk.utils.DzPlaybackEvent
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to DzAdapter.onPlaybackEvent; invoke forwards each event to the receiver, which
 * must be a DzAdapter.
 */
internal class DzAdapterClosure10(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    DzAdapter::class.java,
    "onPlaybackEvent",
    "onPlaybackEvent(Lio/pritenix/sdk/utils/DzPlaybackEvent;)V",
    0
), Function1<DzPlaybackEvent, Unit> {
    override fun invoke(p0: DzPlaybackEvent): Unit {
        (receiver as DzAdapter).onPlaybackEvent(p0)
    }
}
