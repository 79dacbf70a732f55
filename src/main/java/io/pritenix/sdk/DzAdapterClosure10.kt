/*
 * Function object forwarding each playback event to onPlaybackEvent on its receiver, cast to
 * DzAdapter.
 */
package io.pritenix.sdk

import io.pritenix.sdk.utils.DzPlaybackEvent

internal class DzAdapterClosure10(private val receiver: Any) : Function1<DzPlaybackEvent, Unit> {
    override fun invoke(p0: DzPlaybackEvent): Unit {
        (receiver as DzAdapter).onPlaybackEvent(p0)
    }
}
