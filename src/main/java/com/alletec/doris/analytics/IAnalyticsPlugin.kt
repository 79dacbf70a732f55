package com.alletec.doris.analytics

import androidx.media3.common.PlaybackException
import com.alletec.doris.entity.DorisAdEvent

/**
 * Interface for analytics plugin.
 */
interface IAnalyticsPlugin {
    /**
     * Method for handling ad events.
     */
    fun onAdEvent(adEvent: DorisAdEvent) {}

    /**
     * Method for handling playback errors.
     */
    fun onError(error: PlaybackException) {}

    /**
     * Method for handling an audio language switch.
     */
    fun onSelectAudioTrack(languageCode: String?) {}
}
