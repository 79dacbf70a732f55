/*
 * Declares every call the player side makes on a view: lifecycle (onStart, onStop, onDestroy),
 * playback and loading state, position and timeline, tracks, subtitle cues, playlist, cast,
 * picture-in-picture, and the ad break and ad lifecycle. An implementation turns each call into
 * drawing and reads shared state from the view model passed to the constructor, which subclasses
 * reach through viewModel. All calls but two are abstract, so an implementation must answer each
 * of them.
 */
package com.alletec.doris.custom.ui.view

import android.content.Context
import android.graphics.Bitmap
import androidx.media3.common.text.Cue
import com.alletec.doris.analytics.playback.PlaybackStats
import com.alletec.doris.chromecast.CastState
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.entity.DorisAdChoicesInfo
import com.alletec.doris.entity.DorisAdOverlayInfo
import com.alletec.doris.entity.DorisAdProgress
import com.alletec.doris.entity.Queue
import com.alletec.doris.entity.Track

/**
 * What the player and [com.alletec.doris.custom.ui.DorisGlue] tell the player UI: playback state,
 * position, tracks, ads and cast state. [viewModel] holds the state the view draws from.
 */
abstract class DorisViewInput(val viewModel: DorisViewModel) {
    abstract fun getContext(): Context

    abstract fun onStart()

    abstract fun onStop()

    abstract fun onDestroy()

    abstract fun showPlaying()

    abstract fun showPaused()

    abstract fun showLoading()

    abstract fun hideLoading()

    abstract fun showPreparing()

    abstract fun showPrepared()

    abstract fun showRestart()

    /**
     * Empty by default, so a view with no stopped state need not override it.
     */
    open fun showStopped() {}

    abstract fun showError(title: String?, message: String?)

    abstract fun showCues(cues: List<Cue>?)

    abstract fun showCastUi(state: CastState)

    abstract fun showPreviewImage(image: Bitmap?, positionMs: Long)

    abstract fun updatePosition(windowStartTimeMs: Long, currentPosition: Long, bufferedPosition: Long, duration: Long)

    abstract fun updateAspectRatio(aspectRatio: Float)

    abstract fun updateTracks(tracks: List<Track>)

    abstract fun updatePlaybackStats(stats: PlaybackStats?)

    abstract fun updatePlaylist(queue: Queue?)

    /**
     * Empty by default, so a view that ignores picture-in-picture need not override it.
     */
    open fun updatePictureInPictureMode(inPictureInPictureMode: Boolean) {}

    abstract fun openShutter()

    abstract fun closeShutter()

    abstract fun onTimelineReady(defaultPosition: Long, duration: Long)

    abstract fun onAdBreakStarted()

    abstract fun onAdBreakEnded()

    abstract fun onAdStarted(overlayInfo: DorisAdOverlayInfo?)

    abstract fun onAdEnded()

    abstract fun onAdResume()

    abstract fun onAdPause()

    abstract fun onAdProgress(progress: DorisAdProgress)

    /**
     * adGroupTimesMs is always given, but playedAdGroups may be null.
     */
    abstract fun onAdMarkersChanged(adGroupTimesMs: LongArray, playedAdGroups: BooleanArray?)

    abstract fun onAdChoicesClicked(info: DorisAdChoicesInfo)
}
