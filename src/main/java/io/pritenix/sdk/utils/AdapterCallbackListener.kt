/*
 * Callback contract for playback state changes and play-head positions, where the second position
 * is nullable.
 */
package io.pritenix.sdk.utils

interface AdapterCallbackListener {
    fun onAdPlaybackEvents(event: DzPlaybackEvent)
    fun onPlaybackUpdate(playHeadMs: Long, livePlayHeadMs: Double?)
}
