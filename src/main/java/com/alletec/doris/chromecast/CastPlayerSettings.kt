/*
 * Holds the Cast player's separate seek intervals for on-demand and live media, plus an optional
 * subtitles policy. Builder starts from the same defaults in mutable fields, and each setter
 * returns the builder for chaining.
 */
package com.alletec.doris.chromecast

import com.alletec.doris.entity.SeekInterval
import com.alletec.doris.entity.SubtitlesPolicy

/**
 * Settings for configuring Cast player behavior.
 */
data class CastPlayerSettings(

    val seekIntervalVod: SeekInterval = SeekInterval(),
    val seekIntervalLive: SeekInterval = SeekInterval(),

    val subtitlesPolicy: SubtitlesPolicy? = null,

    ) {
    /**
     * Builder for creating CastPlayerSettings.
     */
    class Builder {

        private var seekIntervalVod = SeekInterval()
        private var seekIntervalLive = SeekInterval()
        private var subtitlesPolicy: SubtitlesPolicy? = null


        /**
         * Sets the skip interval for vod media.
         */
        fun setSeekIntervalVod(interval: SeekInterval) = apply { this.seekIntervalVod = interval }

        /**
         * Live counterpart of setSeekIntervalVod; the two values are never shared.
         */
        fun setSeekIntervalLive(interval: SeekInterval) =
            apply { this.seekIntervalLive = interval }

        fun setSubtitlesPolicy(policy: SubtitlesPolicy) = apply { this.subtitlesPolicy = policy }

        /**
         * Each call creates a new immutable instance, so later setter calls leave settings already
         * built unchanged.
         */
        fun build() = CastPlayerSettings(


            seekIntervalVod = seekIntervalVod,
            seekIntervalLive = seekIntervalLive,
            subtitlesPolicy = subtitlesPolicy
        )
    }
}
