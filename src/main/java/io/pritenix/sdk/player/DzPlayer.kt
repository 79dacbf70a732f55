package io.pritenix.sdk.player

import io.pritenix.sdk.model.Media

/**
 * DzPlayer is an interface defining the methods and properties required for media player interaction.
 * It provides capabilities to fetch player details, playback state, and control player operations.
 */
interface DzPlayer {
    /**
     * Unique identifier for the player instance.
     * @return String representing the player's unique ID.
     */
    val playerId: String

    /**
     * The name of the player.
     * @return String representing the name of the player.
     */
    val name: String

    /**
     * The SDK version of the player integration.
     * @return String representing the version of the SDK integrated with the player.
     */
    val sdkVersion: String

    /**
     * The bitrate of the current audio stream.
     * @return Int representing the bitrate of the audio.
     */
    val audioBitrate: Int

    /**
     * The current playback speed of the player.
     * @return Float representing the playback speed (1.0 is standard speed).
     */
    val speed: Float

    /**
     * Checks if the player is currently playing.
     * @return Boolean indicating whether the player is in an active playing state.
     */
    val isPlaying: Boolean

    /**
     * Checks if the player is muted.
     * @return Boolean indicating whether the player's audio is muted.
     */
    val isMuted: Boolean

    /**
     * Checks if the player is set to be muted by default.
     * @return Boolean indicating whether the player is set to mute by default.
     */
    val defaultMuted: Boolean

    /**
     * Retrieves the current volume of the player.
     * @return Int representing the current volume level.
     */
    val volume: Int

    /**
     * Checks if the player is set to start playback as soon as the media is ready.
     * @return Boolean indicating whether the player will start playback automatically when ready.
     */
    val playWhenReady: Boolean

    /**
     * Retrieves the current playback position of the player within the media.
     * @return Long representing the current position in the media.
     */
    val currentPosition: Long

    /**
     * Retrieves the duration of the current media.
     * @return Long representing the total duration of the media.
     */
    val duration: Long

    /**
     * Retrieves the current bitrate of the media.
     * @return Int representing the current media bitrate.
     */
    val bitrate: Int

    /**
     * Adds a listener to the player to receive updates on player events.
     * @param listener The listener to be added, which will receive callbacks for player events.
     */
    fun addListener(listener: DzPlayerListener)

    /**
     * Called when the player is cleared or reset.
     * This method should be invoked to clean up resources or perform actions when the player is stopped or reset.
     */
    fun onClear()

    /**
     * Checks if the media being played is live.
     * Returns null if the information is unavailable, true if it's live, or false if it's not.
     * @return Boolean indicating whether the media is live, or null if unknown.
     */
    val isLive: Boolean?

    /**
     * Retrieves the duration of the content being played.
     * @return Long representing the content duration.
     */
    val contentDuration: Long

    /**
     * Retrieves the currently loaded media item.
     * @return Media representing the current media item.
     */
    val currentMediaItem: Media?

    /**
     * Retrieves the current track index (used in multi-track scenarios).
     * @return Int representing the index of the current track.
     */
    val trackIndex: Int

    /**
     * Retrieves the duration of the buffer.
     * @return Long representing the buffered duration.
     */
    val bufferDuration: Long

    /**
     * Retrieves the start position of the current window in the media timeline.
     * @return Double representing the start position of the current window in the media timeline.
     */
    val currentWindowStart: Double
}
