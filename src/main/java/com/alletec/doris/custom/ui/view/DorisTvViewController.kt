/*
 * Connects the TV player view to the shared controller logic in both directions. Player callbacks
 * become component updates and view-state events. Input from components, dialogs and remote keys
 * becomes DorisViewEvents sent to output. The isPlaying field is set only by
 * showPlaying/showPaused, and it decides how play/pause keys and time-bar taps act. Every dialog
 * reports when it is shown and dismissed to the view-state manager. Properties are set up in the
 * order they are declared, so the dialogs and their outputs exist before the init block sends
 * Prepare.
 */
package com.alletec.doris.custom.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.view.KeyEvent
import android.view.View

import androidx.media3.common.C
import androidx.media3.common.text.Cue

import com.alletec.doris.analytics.playback.PlaybackStats
import com.alletec.doris.chromecast.CastState
import com.alletec.doris.custom.ui.entity.annotation.Annotation
import com.alletec.doris.custom.ui.entity.marker.SkipMarker
import com.alletec.doris.custom.ui.utils.ContentMetadataUtil
import com.alletec.doris.custom.ui.view.DorisViewEvent.TrackSelectionTap
import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.base.IBaseComponentKeyEventOutput
import com.alletec.doris.custom.ui.view.components.common.controls.base.IPlaybackControlsComponent
import com.alletec.doris.custom.ui.view.components.common.skipmarker.base.ISkipMarkerComponent
import com.alletec.doris.custom.ui.view.components.common.timebar.base.ITimeBarComponent
import com.alletec.doris.custom.ui.view.components.common.topbar.base.ITopBarComponent
import com.alletec.doris.custom.ui.view.components.mobile.error.base.IErrorOverlayComponent
import com.alletec.doris.custom.ui.view.components.tv.DorisTvPlayerView
import com.alletec.doris.custom.ui.view.components.tv.TvPlayerViewComponents
import com.alletec.doris.custom.ui.view.dialog.ads.DorisTvAdChoicesDialog
import com.alletec.doris.custom.ui.view.dialog.information.DorisInformationDialog
import com.alletec.doris.custom.ui.view.dialog.information.DorisTvInformationDialog
import com.alletec.doris.custom.ui.view.dialog.settings.DorisSettingsDialog
import com.alletec.doris.custom.ui.view.dialog.settings.tv.DorisTvSettingsDialog
import com.alletec.doris.custom.ui.view.plugin.nerdstats.ViewNerdStatsManager
import com.alletec.doris.custom.ui.view.plugin.tv.ViewKeyEventDispatcher
import com.alletec.doris.custom.ui.view.plugin.viewstate.StateChangingEvent
import com.alletec.doris.custom.ui.view.plugin.viewstate.StateChangingEvent.DialogDismissed
import com.alletec.doris.custom.ui.view.plugin.viewstate.StateChangingEvent.DialogShown
import com.alletec.doris.custom.ui.view.plugin.viewstate.StateChangingEvent.SeekingEnded
import com.alletec.doris.custom.ui.view.plugin.viewstate.StateChangingEvent.SeekingStarted
import com.alletec.doris.custom.ui.view.plugin.viewstate.StateChangingEvent.TapOnControl
import com.alletec.doris.custom.ui.view.plugin.viewstate.StateChangingEvent.UserInteractionBegan
import com.alletec.doris.custom.ui.view.plugin.viewstate.StateChangingEvent.UserInteractionEnd
import com.alletec.doris.custom.ui.view.plugin.viewstate.TvViewStateManager
import com.alletec.doris.custom.ui.view.plugin.viewstate.ViewState
import com.alletec.doris.custom.ui.view.plugin.viewstate.ViewTimerManager
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.entity.DorisAdChoicesInfo
import com.alletec.doris.entity.DorisAdOverlayInfo
import com.alletec.doris.entity.DorisAdProgress
import com.alletec.doris.entity.Queue
import com.alletec.doris.entity.Track
import com.alletec.doris.entity.VideoType
import com.alletec.doris.service.ServiceContainer
import com.alletec.doris.sourceresolver.data.ContentMetadata
import com.alletec.doris.utils.isDpadDirection
import kotlin.math.abs

class DorisTvViewController(
    context: Context,
    view: DorisTvPlayerView,
    viewModel: DorisViewModel,
    serviceContainer: ServiceContainer,
    output: DorisOutput,
) : DorisBaseViewController<DorisTvPlayerView>(context, view, viewModel, serviceContainer, output) {
    /**
     * Read through view on each access instead of cached, so it always returns whatever
     * view.components holds at call time.
     */
    private val components: TvPlayerViewComponents
        get() = view.components

    /**
     * Like components, this resolves the plugin on each use, so every mutate call goes to the
     * view's current state manager.
     */
    private val viewStateManager: TvViewStateManager
        get() = view.plugins.viewStateManager

    /**
     * Must be declared before settingsDialog, because createSettingsDialog reads it during
     * property setup; declared later, it would still be uninitialized when the dialog receives it.
     */
    private val settingsOutput = object : DorisSettingsDialog.Output {
        override fun onShown() {
            viewStateManager.mutate(DialogShown)
        }

        override fun onDismissed() {
            viewStateManager.mutate(DialogDismissed)
        }

        // Subtitle and audio selections send the same TrackSelectionTap event, and the Track
        // itself tells the receiver which kind was picked.
        override fun onSubtitleTrackSelected(track: Track) {
            output.onViewEvent(TrackSelectionTap(track))
        }

        override fun onAudioTrackSelected(track: Track) {
            output.onViewEvent(TrackSelectionTap(track))
        }
    }

    private val settingsDialog: DorisSettingsDialog = createSettingsDialog()
    private val informationDialog = DorisTvInformationDialog.create(view, viewModel).apply {
        setOutput(object : DorisInformationDialog.Output {
            override fun onShown() {
                viewStateManager.mutate(DialogShown)
            }

            override fun onDismissed() {
                viewStateManager.mutate(DialogDismissed)
            }
        })
    }
    /**
     * Besides the shown/dismissed state changes, dismissing this dialog also sends AdChoicesClosed
     * before DialogDismissed.
     */
    private val adChoicesDialog = DorisTvAdChoicesDialog.create(view, viewModel).apply {
        setOutput(object : DorisTvAdChoicesDialog.Output {
            override fun onShown() {
                viewStateManager.mutate(DialogShown)
            }

            override fun onDismissed() {
                super@DorisTvViewController.output.onViewEvent(DorisViewEvent.AdChoicesClosed)
                viewStateManager.mutate(DialogDismissed)
            }
        })
    }

    /**
     * Starts false, so the first play/pause input before any showPlaying callback is treated as
     * resuming from pause.
     */
    private var isPlaying = false

    init {
        viewStateManager.mutate(StateChangingEvent.Prepare)
    }

    override fun bindComponentsOutput() {
        // Ad control taps register as TapOnControl with the state manager before the play or pause
        // request is forwarded.
        components.adControls.setOutput(object : IPlaybackControlsComponent.Output {
            override fun onPlay() {
                viewStateManager.mutate(TapOnControl)
                output.onViewEvent(DorisViewEvent.PlayButtonTap)
            }

            override fun onPause() {
                viewStateManager.mutate(TapOnControl)
                output.onViewEvent(DorisViewEvent.PauseButtonTap)
            }
        })

        components.error.setOutput(object : IErrorOverlayComponent.Output {
            // Resets the view state to Prepare before sending the retry event, which carries the
            // metadata id (empty when null) and a "LIVE" or "VOD" label taken from the video type.
            override fun onRetry() {
                viewStateManager.mutate(StateChangingEvent.Prepare)
                super@DorisTvViewController
                    .output
                    .onViewEvent(
                        DorisViewEvent.RetryButtonTap(
                            metadataViewModel.id.orEmpty(),
                            if (mediaViewModel.videoType.isLive()) "LIVE" else "VOD"
                        )
                    )
            }
        })

        components.topBar.setOutput(object : ITopBarComponent.Output {
            override fun onAnnotations() {
                super@DorisTvViewController.output.onViewEvent(DorisViewEvent.AnnotationsButtonTap)
            }

            override fun onStatsButton() {
                super@DorisTvViewController.output.onViewEvent(DorisViewEvent.StatsButtonTap)
            }

            // Settings and info both notify output and also open their dialog here, while the
            // other top-bar buttons only forward an event.
            override fun onSettings() {
                super@DorisTvViewController.output.onViewEvent(DorisViewEvent.SettingsButtonTap)
                settingsDialog.show()
            }

            override fun onWatchlistButton() {
                output.onViewEvent(DorisViewEvent.WatchlistButtonTap)
            }

            override fun onFavoriteButton() {
                output.onViewEvent(DorisViewEvent.FavoriteButtonTap)
            }

            override fun onShare() {
                output.onViewEvent(DorisViewEvent.ShareButtonTap)
            }

            override fun onInfoButton() {
                output.onViewEvent(DorisViewEvent.InfoButtonTap)
                informationDialog.show()
            }

            override fun onEpgButton() {
                output.onViewEvent(DorisViewEvent.EpgButtonTap)
            }
        })

        components.timeBar.output = object : ITimeBarComponent.Output {
            // While scrubbing, the live-edge UI and skip marker follow the scrub position instead
            // of the player position, and a preview image is requested for every start and move.
            override fun onScrubStart(position: Long, duration: Long, affectControls: Boolean) {
                updateLiveEdgeUi(position, duration)
                components.skipMarker.updatePosition(position, duration)

                if (affectControls) {
                    viewStateManager.mutate(SeekingStarted)
                }

                output.onViewEvent(DorisViewEvent.RequestPreviewImage(position))
            }

            override fun onScrubMove(position: Long, duration: Long) {
                updateLiveEdgeUi(position, duration)
                components.skipMarker.updatePosition(position, duration)
                output.onViewEvent(DorisViewEvent.RequestPreviewImage(position))
            }

            // Only the stop sends SeekBarValueChanged, so one scrub produces one seek;
            // SeekingEnded lets updatePosition start applying player positions again.
            override fun onScrubStop(position: Long, duration: Long, affectControls: Boolean) {
                updateLiveEdgeUi(position, duration)
                components.skipMarker.updatePosition(position, duration)

                if (affectControls) {
                    viewStateManager.mutate(SeekingEnded)
                }

                output.onViewEvent(DorisViewEvent.SeekBarValueChanged(position))
            }

            override fun onGoToLive() {
                viewStateManager.mutate(TapOnControl)
                output.onViewEvent(DorisViewEvent.LiveBadgeButtonTap)
            }

            override fun onSnappedToAnnotation(annotation: Annotation?) {
                components.timeBar.showAnnotation(annotation)
            }

            // A tap on the time bar toggles playback the same way the media play/pause key does.
            override fun onTimeBarTap() {
                handlePlayPauseButtonTap()
            }
        }

        components.skipMarker.setKeyEventOutput(object : IBaseComponentKeyEventOutput {
            // While the UI is hidden, a D-pad direction key is consumed and only reveals the UI,
            // so it never moves focus off the skip marker; returning false lets every other key
            // continue to normal handling.
            override fun dispatchKeyEvent(event: KeyEvent): Boolean {
                if (viewStateManager.getState() == ViewState.UiHidden && event.isDpadDirection()) {
                    viewStateManager.mutate(UserInteractionBegan)
                    return true
                }

                return false
            }
        })

        components.skipMarker.output = object : ISkipMarkerComponent.Output {
            // Only activation requests focus, and deactivation leaves focus where it is.
            override fun onSkipMarkerActive(active: Boolean) {
                if (active) {
                    view.plugins.viewFocusEventManager.requestFocus(components.skipMarker as BaseComponent<*>)
                }
            }

            // Sends the marker tap and then a seek to the marker's end, for example endTimeMs
            // 90000 seeks to 90000 ms.
            override fun onSkipMarkerTap(skipMarker: SkipMarker) {
                output.onViewEvent(DorisViewEvent.SkipMarkerButtonTap(skipMarker))
                output.onViewEvent(DorisViewEvent.SeekBarValueChanged(skipMarker.endTimeMs))
            }

            override fun onWatchFromStartMarkerTap() {
                output.onViewEvent(DorisViewEvent.SeekBarValueChanged(0))
            }
        }
    }

    override fun bindViewPluginsOutput() {
        // The plugin's Boolean is stored as the landscape flag.
        view.plugins.viewConfigChangePlugin.setOutput {
            viewModel.screenStateViewModel.isLandscape = it
        }

        view.plugins.viewTimerManager.setOutput(object : ViewTimerManager.Output {
            override fun onUserInteractionTimeout() {
                viewStateManager.mutate(UserInteractionEnd)
            }
        })

        view.plugins.viewKeyEventDispatcher.setOutput(object : ViewKeyEventDispatcher.Output {
            override fun onMediaPlayPauseButtonPressed() {
                handlePlayPauseButtonTap()
            }

            override fun onMediaPlayButtonPressed() {
                // Discrete play and pause keys are ignored when they would not change the state,
                // so Play while isPlaying is true does not toggle into pause.
                if (isPlaying) {
                    return
                }

                handlePlayPauseButtonTap()
            }

            override fun onMediaPauseButtonPressed() {
                if (!isPlaying) {
                    return
                }

                handlePlayPauseButtonTap()
            }

            // Back only hides the UI here.
            override fun onBackButtonPressed() {
                viewStateManager.mutate(StateChangingEvent.HideUi)
            }

            override fun onMediaForwardButtonTap() {
                // abs makes the interval positive whatever sign is configured; rewind then negates
                // it, so a backward interval of 10000 or -10000 both send RewindButtonTap(-10000),
                // and forward always sends a positive value.
                val intervalMs = abs(viewModel.seekBarViewModel.getSeekInterval(viewModel.mediaViewModel.videoType).seekForwardIntervalMs)
                components.forwardRewindIndicator.showForward(intervalMs.toLong())
                output.onViewEvent(DorisViewEvent.ForwardButtonTap(intervalMs))
            }

            override fun onMediaRewindButtonTap() {
                val intervalMs = abs(viewModel.seekBarViewModel.getSeekInterval(viewModel.mediaViewModel.videoType).seekBackwardIntervalMs)
                components.forwardRewindIndicator.showRewind(intervalMs.toLong())
                output.onViewEvent(DorisViewEvent.RewindButtonTap(-1 * intervalMs))
            }

            // Every key release counts as user interaction, whatever the key code.
            override fun onKeyUp(keyCode: Int, event: KeyEvent) {
                viewStateManager.mutate(UserInteractionBegan)
            }
        })

        view.plugins.viewNerdStatsManager.setOutput(object : ViewNerdStatsManager.Output {
            override fun onRequestNerdStats() {
                output.onViewEvent(DorisViewEvent.RequestNerdStats)
            }
        })
    }

    /**
     * Acts on the last reported state and does not change isPlaying itself; the flag only changes
     * when the player later calls showPlaying or showPaused. Pausing shows the pause ad and paused
     * indicator and reveals the UI. Resuming hides the pause ad and advances the pause ad index.
     */
    private fun handlePlayPauseButtonTap() {
        if (isPlaying) {
            components.pauseAd.showAd()
            components.playPauseIndicator.showPaused()
            view.plugins.viewStateManager.mutate(UserInteractionBegan)
            output.onViewEvent(DorisViewEvent.PauseButtonTap)
        } else {
            components.pauseAd.hideAd()
            components.playPauseIndicator.showPlaying()
            output.onViewEvent(DorisViewEvent.PlayButtonTap)
            nonLinearAdsViewModel.incrementPauseAdIndex()
        }
    }

    /**
     * With the force flag, the state manager re-notifies its current state before components
     * refresh their toggles.
     */
    override fun onTogglesViewModelChanged(forceNotifyStateChange: Boolean) {
        if (forceNotifyStateChange) {
            viewStateManager.forceNotifyStateChange()
        }

        components.onTogglesViewModelChanged()
    }

    /**
     * A video type change always forces a state re-notification, then components adapt to the new
     * type.
     */
    override fun onVideoTypeChanged(videoType: VideoType) {
        viewStateManager.forceNotifyStateChange()
        components.onVideoTypeChanged(videoType)
    }

    /**
     * Rebuilds ContentMetadata from the metadata view model on every change and forwards it.
     */
    override fun onMetadataViewModelChanged() {
        val contentMetadata: ContentMetadata = ContentMetadataUtil.createContentMetadata(metadataViewModel)
        output.onViewEvent(DorisViewEvent.MetadataChanged(contentMetadata))
    }

    /**
     * Only records the state; the play/pause indicator is updated by handlePlayPauseButtonTap, not
     * here.
     */
    override fun showPlaying() {
        isPlaying = true
    }

    override fun showPaused() {
        isPlaying = false
    }

    /**
     * Loading visibility goes straight to the component without a view-state change.
     */
    override fun showLoading() {
        components.loading.show()
    }

    override fun hideLoading() {
        components.loading.hide()
    }

    override fun updatePlaybackStats(stats: PlaybackStats?) {
        // Skip for TV
    }

    /**
     * The shutter covers the video while preparing and is uncovered once prepared, at which point
     * the UI is hidden.
     */
    override fun showPreparing() {
        closeShutter()
        viewStateManager.mutate(StateChangingEvent.Prepare)
    }

    override fun showPrepared() {
        openShutter()
        viewStateManager.mutate(StateChangingEvent.HideUi)
    }

    /**
     * Dialogs are closed before the Restart state is entered.
     */
    override fun showRestart() {
        dismissDialogs()
        viewStateManager.mutate(StateChangingEvent.Restart)
    }

    /**
     * Components are cleared before the base stop logic runs, and the settings dialog is reset
     * last.
     */
    override fun showStopped() {
        resetComponents()
        super.showStopped()

        settingsDialog.reset()
    }

    private fun resetComponents() {
        // C.TIME_UNSET with zero buffer and duration clears the time bar and skip marker, and the
        // live-edge flags are cleared.
        components.timeBar.updatePosition(C.TIME_UNSET, 0, 0, 0)
        components.skipMarker.updatePosition(C.TIME_UNSET, 0)
        updateLiveEdgeUi(false, false)
    }

    override fun updatePosition(windowStartTimeMs: Long, currentPosition: Long, bufferedPosition: Long, duration: Long) {
        // While seeking, player positions are dropped so the scrubbed position on the time bar is
        // not overwritten.
        if (viewStateManager.getState().isOneOf(ViewState.Seeking)) {
            return
        }

        components.timeBar.updatePosition(windowStartTimeMs, currentPosition, bufferedPosition, duration)
        components.skipMarker.updatePosition(currentPosition, duration)
        updateLiveEdgeUi(currentPosition, duration)
    }

    /**
     * For live content the flags come from liveEdgeHolder using this position and duration; for
     * any other type both are false.
     */
    private fun updateLiveEdgeUi(position: Long, duration: Long) {
        if (currentVideoType.isLive()) {
            updateLiveEdgeUi(liveEdgeHolder.isOnLiveEdge(position, duration), liveEdgeHolder.isOnDvrStart(position))
        } else {
            updateLiveEdgeUi(false, false)
        }
    }

    /**
     * The same live-edge flag goes to the time bar, now-playing component and settings dialog, and
     * only the settings dialog receives the DVR-start flag.
     */
    private fun updateLiveEdgeUi(isOnLiveEdge: Boolean, isOnDvrStart: Boolean) {
        components.timeBar.setIsOnLiveEdge(isOnLiveEdge)
        components.nowPlaying.setIsOnLiveEdge(isOnLiveEdge)

        settingsDialog.setIsOnLiveEdge(isOnLiveEdge)
        settingsDialog.setIsOnDvrStart(isOnDvrStart)
    }

    override fun updateAspectRatio(aspectRatio: Float) {
        super@DorisTvViewController.view.setAspectRatio(aspectRatio)
    }

    override fun updateTracks(tracks: List<Track>) {
        mediaViewModel.setTracks(tracks)
    }

    override fun showCues(cues: List<Cue>?) {
        super@DorisTvViewController.view.showCues(cues)
    }

    /**
     * Open dialogs are closed first; the title and message are kept in mediaViewModel as well as
     * shown on the error overlay.
     */
    override fun showError(title: String?, message: String?) {
        dismissDialogs()
        viewStateManager.mutate(StateChangingEvent.Error)
        mediaViewModel.errorTitle = title
        mediaViewModel.errorMessage = message
        components.error.showError(title, message)
    }

    override fun showCastUi(state: CastState) {
        // Skip for TV
    }

    /**
     * Answers RequestPreviewImage events sent while scrubbing, drawing the image at the given
     * position.
     */
    override fun showPreviewImage(image: Bitmap?, positionMs: Long) {
        components.timeBar.showPreview(image, positionMs)
    }

    override fun updatePlaylist(queue: Queue?) {
        // Stores the queue, null included, and then notifies listeners explicitly.
        viewModel.playlistViewModel.queue = queue
        viewModel.playlistViewModel.notifyChanged()
    }

    /**
     * INVISIBLE hides the shutter but keeps its layout space, unlike GONE.
     */
    override fun openShutter() {
        super@DorisTvViewController.view.shutterView.visibility = View.INVISIBLE
    }

    override fun closeShutter() {
        super@DorisTvViewController.view.shutterView.visibility = View.VISIBLE
    }

    /**
     * Passes the timeline's default position and duration to liveEdgeHolder, which the live-edge
     * checks above rely on.
     */
    override fun onTimelineReady(defaultPosition: Long, duration: Long) {
        liveEdgeHolder.onTimelineReady(defaultPosition, duration)
    }

    /**
     * Ad break boundaries only change the view state; single ad start, resume and pause only
     * update the ad controls.
     */
    override fun onAdBreakStarted() {
        viewStateManager.mutate(StateChangingEvent.AdStarted)
    }

    override fun onAdBreakEnded() {
        viewStateManager.mutate(StateChangingEvent.AdEnded)
    }

    override fun onAdStarted(overlayInfo: DorisAdOverlayInfo?) {
        components.adControls.showPlaying()
    }

    override fun onAdProgress(progress: DorisAdProgress) {
        // NOOP
    }

    override fun onAdEnded() {
        // NOOP
    }

    override fun onAdResume() {
        components.adControls.showPlaying()
    }

    override fun onAdPause() {
        components.adControls.showPaused()
    }

    override fun onAdMarkersChanged(adGroupTimesMs: LongArray, playedAdGroups: BooleanArray?) {
        components.timeBar.updateAdMarkers(adGroupTimesMs, playedAdGroups)
    }

    /**
     * AdChoicesClicked is sent before the dialog opens; dismissing it later sends AdChoicesClosed.
     */
    override fun onAdChoicesClicked(info: DorisAdChoicesInfo) {
        output.onViewEvent(DorisViewEvent.AdChoicesClicked)
        adChoicesDialog.show(info)
    }

    override fun onStart() {
        output.onViewEvent(DorisViewEvent.HostStarted)
    }

    override fun onStop() {
        output.onViewEvent(DorisViewEvent.HostStopped)
    }

    /**
     * Base cleanup runs before HostDestroyed is sent.
     */
    override fun onDestroy() {
        super.onDestroy()
        output.onViewEvent(DorisViewEvent.HostDestroyed)
    }

    private fun createSettingsDialog(): DorisSettingsDialog =
        DorisTvSettingsDialog.create(view, viewModel).also {
            it.setOutput(settingsOutput)
        }

    /**
     * Closes all three dialogs; used before a restart and before showing an error.
     */
    private fun dismissDialogs() {
        informationDialog.dismiss()
        settingsDialog.dismiss()
        adChoicesDialog.dismiss()
    }
}
