/*
 * Adapts a Media3 ExoPlayer to the DzPlayer interface by reading the player's state on demand
 * through getters. Many getters catch exceptions and return a fallback, such as speed 1, position
 * 0 or window start -1, so callers still get a value when the player cannot be read. addListener
 * wraps a DzPlayerListener in an ExoPlayerListener and registers it on the player. onClear
 * unregisters the stored wrapper, so call it before this adapter is dropped.
 */
package io.pritenix.sdk.media3

import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlayer
import io.pritenix.sdk.logs.getLogger
import io.pritenix.sdk.model.Media
import io.pritenix.sdk.player.DzPlayer
import io.pritenix.sdk.player.DzPlayerListener
import io.pritenix.sdk.utils.dividedBy

class ExoPlayerImpl(private val exoPlayer: ExoPlayer) : DzPlayer {

    private var listener: ExoPlayerListener? = null

    /**
     * Logs the attached player's state at verbose level. Any exception while reading the player is
     * caught, so construction still finishes and only a shorter message is logged.
     */
    init {
        try {
            getLogger().v(
                "ExoPlayer (" +
                        Integer.toHexString(exoPlayer.hashCode()) +
                        ") attached with state: " +
                        exoPlayer.playbackState.toReadableState() +
                        ", Current position: " +
                        exoPlayer.currentPosition +
                        ", Playing: " +
                        exoPlayer.isPlaying
            )
        } catch (e: Exception) {
            getLogger().v("Unable to access exoplayer")
        }
    }

    override fun addListener(listener: DzPlayerListener) {
        // The wrapper is kept so that onClear can later remove this same instance from the player.
        this.listener = ExoPlayerListener(listener)
        exoPlayer.addListener(this.listener!!)
    }

    /**
     * The id is the player's hash code in hex, the same value printed in the attach log.
     */
    override val playerId: String
        get() = Integer.toHexString(exoPlayer.hashCode())

    override val playWhenReady: Boolean
        get() = exoPlayer.playWhenReady

    override val speed: Float
        get() {
            return try {
                exoPlayer.playbackParameters.speed
            } catch (e: Exception) {
                1f
            }
        }

    override val isPlaying: Boolean
        get() {
            return try {
                exoPlayer.isPlaying
            } catch (e: Exception) {
                false
            }
        }

    override val isLive: Boolean?
        get() = exoPlayer.isCurrentMediaItemLive

    override val currentPosition: Long
        get() {
            return try {
                exoPlayer.currentPosition
            } catch (e: Exception) {
                0L
            }
        }

    override val contentDuration: Long
        get() {
            return try {
                exoPlayer.contentDuration
            } catch (e: Exception) {
                0L
            }
        }

    /**
     * For a live window, adds the window's start time to the position inside it: a start of 10,000
     * and a position of 5,000 give 15,000. An empty timeline or a non-live window gives the plain
     * position, and any exception gives -1.0.
     */
    override val currentWindowStart: Double
        get() {
            return try {
                val currentTimeline = exoPlayer.currentTimeline
                if (currentTimeline.isEmpty) {
                    exoPlayer.currentPosition
                } else {
                    // Window is an empty holder that getWindow fills in for the current item
                    // index.
                    val window = Timeline.Window()
                    exoPlayer.currentTimeline.getWindow(exoPlayer.currentMediaItemIndex, window)
                    if (window.isLive) window.windowStartTimeMs + exoPlayer.currentPosition
                    else exoPlayer.currentPosition
                }.toDouble()
            } catch (e: Exception) {
                -1.0
            }
        }

    override val duration: Long
        get() {
            return try {
                exoPlayer.duration
            } catch (e: Exception) {
                0L
            }
        }

    override val trackIndex: Int
        get() = exoPlayer.currentMediaItemIndex

    override val sdkVersion: String
        get() = "1.0.0"

    /**
     * The video format's bitrate goes through dividedBy with 1024, matching the /1024 applied to
     * track bitrates in ExoPlayerListener.
     */
    override val bitrate: Int get() {
        val videoFormat = exoPlayer.videoFormat
        return videoFormat?.bitrate.dividedBy(1024)
    }

    override val volume: Int get() {
        // Player volume is 0.0 to 1.0, so it is scaled to 0 to 100.
        return (exoPlayer.volume * 100).toInt()
    }

    /**
     * This is fixed at false. isMuted below reflects the device's mute state, not a player volume
     * of 0.
     */
    override val defaultMuted: Boolean get() {
        return false
    }

    override val isMuted: Boolean get() {
        return exoPlayer.isDeviceMuted
    }

    override val audioBitrate: Int get() {
        val audioFormat = exoPlayer.audioFormat
        return audioFormat?.bitrate.dividedBy(1024)
    }

    override val bufferDuration: Long get() {
        return exoPlayer.totalBufferedDuration
    }

    override val name: String get() {
        return "Media3 ExoPlayer"
    }

    /**
     * Builds a Media from the current item's metadata and local configuration, and fields the item
     * lacks become null. Language comes only from the first subtitle configuration, and with no
     * current item the result is null.
     */
    override val currentMediaItem: Media? get() {
        val currentMediaItem = exoPlayer.currentMediaItem

        if (currentMediaItem == null)
            return null

        val title = currentMediaItem.mediaMetadata.title?.toString()
        val subTitle = currentMediaItem.mediaMetadata.subtitle?.toString()
        val link = currentMediaItem.localConfiguration?.uri?.toString()
        val language = currentMediaItem.localConfiguration?.subtitleConfigurations?.firstOrNull()?.language
        val mimeType = currentMediaItem.localConfiguration?.mimeType
        val id = currentMediaItem.mediaId

        return Media(title, subTitle, link, language, mimeType, id)
    }

    /**
     * Removes the registered wrapper and clears the reference, so a repeated onClear does nothing.
     */
    override fun onClear() {
        listener?.let {
            exoPlayer.removeListener(it)
        }
        listener = null
    }
}
