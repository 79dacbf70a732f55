package com.alletec.doris.analytics

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer

/**
 * Base class for analytics plugin.
 */
abstract class AnalyticsPlugin(
    protected val context: Context,
    protected val exoPlayer: ExoPlayer,
) : IAnalyticsPlugin {
    /**
     * Releases the plugin.
     */
    abstract fun release()
}
