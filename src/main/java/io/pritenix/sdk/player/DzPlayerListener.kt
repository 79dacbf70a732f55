package io.pritenix.sdk.player

/**
 * Listener interface for handling various player events and state changes.
 * This interface provides callback methods for monitoring playback events such as
 * volume changes, size adjustments, playback state changes, seeking, and errors.
 */
interface DzPlayerListener {
    /**
     * Called when the player is seeking to a new position (jump to a different playback time).
     */
    fun onSeek(oldPosition: Long, newPosition: Long)


    /**
     * The index of the current track.
     */
    val trackIndex: Int

    /**
     * Provides information about the video size during playback.
     *
     * @param height The height of the video in pixels.
     * @param width The width of the video in pixels.
     */
    fun videoSizeChanged(height: Int, width: Int)

    /**
     * Called when there is a change in the player's size.
     * This is typically triggered when the player's dimensions (width/height) change due to window or UI adjustments.
     *
     * @param height The new height of the player's surface or view.
     * @param width The new width of the player's surface or view.
     */
    fun onPlayerSizeChange(height: Int, width: Int) {}


    /**
     * Triggered when a media item is requested.
     * It can be used to handle actions before or after a media request is initiated.
     */
    fun onMediaRequested() {}

    /**
     * Triggered when the timeline structure changes.
     *
     * @param mediaChanged A boolean indicating whether the timeline change was due to media changes.
     */
    fun onTimelineChange(mediaChanged: Boolean)

    /**
     * Triggered when the repeat mode changes (e.g., loop mode).
     * @param isLoop A boolean indicating if the player is looping.
     */
    fun onRepeatModeChanged(isLoop: Boolean)

    /**
     * Called when there is an error in playback.
     * @param errorCode The error code.
     * @param errorMessage An optional error message.
     */
    fun onPlaybackError(errorCode: Int, errorMessage: String?)
    /**
     * Default does nothing, so implementers may ignore loading changes.
     */
    fun onIsLoadingChanged(isLoading: Boolean) {}

    /**
     * Triggered when the `playWhenReady` state changes, indicating whether playback should start when ready.
     *
     * @param playWhenReady A boolean indicating whether playback should start when ready.
     * @param reason Additional information about the reason for the state change.
     */
    fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int)

    /**
     * Called when track information changes during playback.
     */
    fun onTracksChanged(tracks: List<TrackInfo>) {}

    /**
     * Triggered when the playback state changes (e.g., from buffering to playing).
     * @param state The new state of the player (e.g., ready, buffering).
     */
    fun onPlaybackStateChange(state: DzPlayerState)

    /**
     * Triggered when the playback speed changes (e.g., when fast-forwarding or slowing down).
     * @param speed The new playback speed as a float value.
     */
    fun onPlaybackParametersChanged(speed: Float)

    /**
     * Triggered when the volume changes during playback.
     * @param volume The new volume level.
     * @param muted A boolean indicating if the player is muted.
     */
    fun onVolumeChange(volume: Int, muted: Boolean)
}
