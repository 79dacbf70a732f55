package com.alletec.doris.custom.ui.view

import android.view.MotionEvent

import com.alletec.doris.custom.ui.entity.marker.SkipMarker
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType
import com.alletec.doris.datasaver.BandwidthPolicy
import com.alletec.doris.entity.QueueItem
import com.alletec.doris.entity.Track
import com.alletec.doris.sourceresolver.data.ContentMetadata

/**
 * Events that are occurring at the View level.
 *
 */
sealed class DorisViewEvent {

    /**
     * Groups all playlist-selection events so handlers can read queueItem without checking each
     * subclass.
     */
    abstract class QueueItemEvent(val queueItem: QueueItem) : DorisViewEvent()
    /**
     * Shared base for forward, rewind and seek taps; seekBy carries the offset the handler
     * applies, e.g. a forward tap built with 10000 asks for a jump of 10000 from the current
     * position, with the sign left to the subclass that created it.
     */
    abstract class SeekByEvent(val seekBy: Long) : DorisViewEvent()

    /**
     * Request for a preview image at the given position
     */
    class RequestPreviewImage(val position: Long) : DorisViewEvent()

    /**
     * Retry button was tapped
     */
    class RetryButtonTap(val id: String, val type: String) : DorisViewEvent()

    /**
     * Bandwidth preference changed
     */
    class BandwidthPolicySettingSelected(val bandwidthPolicy: BandwidthPolicy) : DorisViewEvent()

    /**
     * Request to enter Picture in Picture (PiP) mode
     */
    object EnterPip : DorisViewEvent()

    /**
     * Host app has exited Picture in Picture (PiP) mode
     */
    object ExitPip : DorisViewEvent()

    /**
     * Host app has been stopped
     */
    object HostStopped : DorisViewEvent()

    /**
     * Host app has been destroyed
     */
    object HostDestroyed : DorisViewEvent()

    /**
     * Host app has started or resumed
     */
    object HostStarted : DorisViewEvent()

    /** User Interaction Events start **/

    /**
     * Play button was tapped
     */
    object PlayButtonTap : DorisViewEvent()

    /**
     * Pause button was tapped
     */
    object PauseButtonTap : DorisViewEvent()

    /**
     * Restart button was tapped
     */
    object RestartButtonTap : DorisViewEvent()

    /**
     * Resume button was tapped
     */
    object ResumeButtonTap : DorisViewEvent()

    /**
     * Watch from the beginning button was tapped
     */
    object WatchFromBeginningTap : DorisViewEvent()

    /**
     * Watch from live button was tapped
     */
    object WatchFromLiveTap : DorisViewEvent()

    /**
     * Expand button tapped
     */
    object ExpandButtonTap : DorisViewEvent()

    /**
     * Forward button was tapped
     */
    class ForwardButtonTap(seekBy: Long) : SeekByEvent(seekBy)

    /**
     * Rewind button was tapped
     */
    class RewindButtonTap(seekBy: Long) : SeekByEvent(seekBy)

    /**
     * User changed the current value on the Seek Bar
     */
    class SeekBarValueChanged(val position: Long) : DorisViewEvent()

    /**
     * User 'seeked' to a new position in the video
     */
    class SeekTap(seekBy: Long) : SeekByEvent(seekBy)

    /**
     * Presented [Track] was selected
     */
    class TrackSelectionTap(val selectedTrack: Track) : DorisViewEvent()

    /**
     * Item in playlist was selected
     */
    class QueueItemSelected(queueItem: QueueItem) : QueueItemEvent(queueItem)

    /**
     * Next item in playlist was selected by user
     */
    class QueueItemSelectedNext(queueItem: QueueItem) : QueueItemEvent(queueItem)

    /**
     * Previous item in playlist was selected by user
     */
    class QueueItemSelectedPrevious(queueItem: QueueItem) : QueueItemEvent(queueItem)

    /**
     * Next item in playlist was selected automatically
     */
    class QueueItemSelectedAutoNext(queueItem: QueueItem) : QueueItemEvent(queueItem)

    /**
     * Media content has changed to new item
     */
    class MetadataChanged(val metadata: ContentMetadata) : DorisViewEvent()

    /**
     * VideoViewGroup was tapped
     */
    class VideoViewTap(val touchMotionEvent: MotionEvent) : DorisViewEvent()

    /**
     * Skip marker was tapped
     */
    class SkipMarkerButtonTap(val skipMarker: SkipMarker) : DorisViewEvent()

    /**
     * Skip Ad button was clicked
     */
    object SkipAdClicked : DorisViewEvent()

    /**
     * AdChoices button was clicked
     */
    object AdChoicesClicked : DorisViewEvent()

    /**
     * AdChoices has been closed
     */
    object AdChoicesClosed : DorisViewEvent()

    /**
     * Share button was clicked
     */
    object ShareButtonTap : DorisViewEvent()

    /**
     * Favorite button was clicked
     */
    object FavoriteButtonTap : DorisViewEvent()

    /**
     * Watchlist button was clicked
     */
    object WatchlistButtonTap : DorisViewEvent()

    /**
     * EPG button was clicked
     */
    object EpgButtonTap : DorisViewEvent()

    /**
     * Playlist has been shown
     */
    object PlaylistShown : DorisViewEvent()

    /**
     * Playlist should be hidden
     */
    object PlaylistHide : DorisViewEvent()

    /**
     * Info button was clicked
     */
    object InfoButtonTap : DorisViewEvent()

    /**
     * Cast button was clicked
     */
    object CastButtonTap : DorisViewEvent()

    /**
     * Annotations button was clicked
     */
    object AnnotationsButtonTap : DorisViewEvent()

    /**
     * Stats button was clicked
     */
    object StatsButtonTap : DorisViewEvent()

    /**
     * Settings button was clicked
     */
    object SettingsButtonTap : DorisViewEvent()

    /**
     * Track button was clicked
     */
    object TrackButtonTap : DorisViewEvent()

    /**
     * Fullscreen On button was clicked
     */
    object FullScreenOnButtonTap : DorisViewEvent()

    /**
     * Fullscreen Off button was clicked
     */
    object FullScreenOffButtonTap : DorisViewEvent()

    /**
     * Back button clicked
     */
    object BackButtonTap : DorisViewEvent()

    /**
     * External overlay button was clicked
     */
    object ExternalOverlayButtonTap : DorisViewEvent()

    /**
     * Live badge was clicked
     */
    object LiveBadgeButtonTap : DorisViewEvent()

    /**
     * A different playback rate setting was selected by the user
     */
    class PlaybackRateSelected(val playbackSpeed: Float) : DorisViewEvent()

    /**
     * Request to open Nerd Stats
     */
    object RequestNerdStats : DorisViewEvent()

    /**
     * A different display type was selected by the user
     */
    class DisplayTypeChanged(val displayType: DisplayType) : DorisViewEvent()

}
