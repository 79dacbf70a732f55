/*
 * Lists the four playback events passed to AdapterCallbackListener.onAdPlaybackEvents.
 */
package io.pritenix.sdk.utils

enum class DzPlaybackEvent {
    PLAYING,
    RESUME,
    PAUSE,
    END
}
