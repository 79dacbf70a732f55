/*
 * Connects the mobile player view to the player in both directions. Taps, gestures, seek-bar
 * scrubs and settings choices from the view's components and plugins become DorisViewEvent values
 * sent to output. Player callbacks (position, loading, ads, errors, cast, picture-in-picture)
 * become component updates. Most visibility changes go through MobileViewStateManager.mutate with
 * a StateChangingEvent rather than showing or hiding components directly. Components are always
 * read through view, so after onDisplayTypeChanged rebuilds them every later call reaches the new
 * set, and bindComponentsOutput is run again to wire it. The controller registers itself as a
 * cast-state listener in bindViewPluginsOutput and removes itself in onDestroy.
 */
package com.alletec.doris.custom.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.MotionEvent
import android.view.View

import androidx.media3.common.C
import androidx.media3.common.text.Cue

import com.alletec.doris.analytics.playback.PlaybackStats
import com.alletec.doris.chromecast.CastState
import com.alletec.doris.custom.ui.entity.annotation.Annotation
import com.alletec.doris.custom.ui.entity.marker.SkipMarker
import com.alletec.doris.custom.ui.utils.ContentMetadataUtil
import com.alletec.doris.custom.ui.utils.DisplayTypeUtils
import com.alletec.doris.custom.ui.view.DorisViewEvent.BackButtonTap
import com.alletec.doris.custom.ui.view.DorisViewEvent.BandwidthPolicySettingSelected
import com.alletec.doris.custom.ui.view.DorisViewEvent.CastButtonTap
import com.alletec.doris.custom.ui.view.DorisViewEvent.DisplayTypeChanged
import com.alletec.doris.custom.ui.view.DorisViewEvent.EnterPip
import com.alletec.doris.custom.ui.view.DorisViewEvent.ExitPip
import com.alletec.doris.custom.ui.view.DorisViewEvent.ExpandButtonTap
import com.alletec.doris.custom.ui.view.DorisViewEvent.ExternalOverlayButtonTap
import com.alletec.doris.custom.ui.view.DorisViewEvent.ForwardButtonTap
import com.alletec.doris.custom.ui.view.DorisViewEvent.FullScreenOffButtonTap
import com.alletec.doris.custom.ui.view.DorisViewEvent.FullScreenOnButtonTap
import com.alletec.doris.custom.ui.view.DorisViewEvent.HostDestroyed
import com.alletec.doris.custom.ui.view.DorisViewEvent.HostStarted
import com.alletec.doris.custom.ui.view.DorisViewEvent.HostStopped
import com.alletec.doris.custom.ui.view.DorisViewEvent.InfoButtonTap
import com.alletec.doris.custom.ui.view.DorisViewEvent.LiveBadgeButtonTap
import com.alletec.doris.custom.ui.view.DorisViewEvent.MetadataChanged
import com.alletec.doris.custom.ui.view.DorisViewEvent.PauseButtonTap
import com.alletec.doris.custom.ui.view.DorisViewEvent.PlayButtonTap
import com.alletec.doris.custom.ui.view.DorisViewEvent.PlaybackRateSelected
import com.alletec.doris.custom.ui.view.DorisViewEvent.PlaylistHide
import com.alletec.doris.custom.ui.view.DorisViewEvent.PlaylistShown
import com.alletec.doris.custom.ui.view.DorisViewEvent.QueueItemSelected
import com.alletec.doris.custom.ui.view.DorisViewEvent.QueueItemSelectedAutoNext
import com.alletec.doris.custom.ui.view.DorisViewEvent.QueueItemSelectedNext
import com.alletec.doris.custom.ui.view.DorisViewEvent.QueueItemSelectedPrevious
import com.alletec.doris.custom.ui.view.DorisViewEvent.RequestNerdStats
import com.alletec.doris.custom.ui.view.DorisViewEvent.RequestPreviewImage
import com.alletec.doris.custom.ui.view.DorisViewEvent.RestartButtonTap
import com.alletec.doris.custom.ui.view.DorisViewEvent.RetryButtonTap
import com.alletec.doris.custom.ui.view.DorisViewEvent.RewindButtonTap
import com.alletec.doris.custom.ui.view.DorisViewEvent.SeekBarValueChanged
import com.alletec.doris.custom.ui.view.DorisViewEvent.SeekTap
import com.alletec.doris.custom.ui.view.DorisViewEvent.SettingsButtonTap
import com.alletec.doris.custom.ui.view.DorisViewEvent.ShareButtonTap
import com.alletec.doris.custom.ui.view.DorisViewEvent.SkipAdClicked
import com.alletec.doris.custom.ui.view.DorisViewEvent.SkipMarkerButtonTap
import com.alletec.doris.custom.ui.view.DorisViewEvent.TrackSelectionTap
import com.alletec.doris.custom.ui.view.DorisViewEvent.VideoViewTap
import com.alletec.doris.custom.ui.view.components.common.controls.base.IPlaybackControlsComponent
import com.alletec.doris.custom.ui.view.components.common.skipmarker.base.ISkipMarkerComponent
import com.alletec.doris.custom.ui.view.components.common.timebar.base.ITimeBarComponent
import com.alletec.doris.custom.ui.view.components.common.topbar.base.ITopBarComponent
import com.alletec.doris.custom.ui.view.components.mobile.DorisMobilePlayerView
import com.alletec.doris.custom.ui.view.components.mobile.MobilePlayerViewComponents
import com.alletec.doris.custom.ui.view.components.mobile.ads.ISimpleSkipAdComponent
import com.alletec.doris.custom.ui.view.components.mobile.cast.ISimpleCastButtonComponent
import com.alletec.doris.custom.ui.view.components.mobile.close.base.ICloseButtonComponent
import com.alletec.doris.custom.ui.view.components.mobile.countdown.ICountdownComponent
import com.alletec.doris.custom.ui.view.components.mobile.error.base.IErrorOverlayComponent
import com.alletec.doris.custom.ui.view.components.mobile.expand.ISimpleExpandButtonComponent
import com.alletec.doris.custom.ui.view.components.mobile.externaloverlay.base.IExternalOverlayComponent
import com.alletec.doris.custom.ui.view.components.mobile.livetext.ISimpleLiveTextComponent
import com.alletec.doris.custom.ui.view.components.mobile.nerdstats.base.INerdStatsComponent
import com.alletec.doris.custom.ui.view.components.mobile.playlist.base.IPlaylistComponent
import com.alletec.doris.custom.ui.view.components.mobile.progress.ISimpleAdProgressComponent
import com.alletec.doris.custom.ui.view.components.mobile.restart.base.IRestartControlsComponent
import com.alletec.doris.custom.ui.view.components.mobile.screencontrol.base.IScreenControlsComponent
import com.alletec.doris.custom.ui.view.dialog.chromecast.DorisChromecastRouteDialog
import com.alletec.doris.custom.ui.view.dialog.settings.DorisSettingsDialog
import com.alletec.doris.custom.ui.view.dialog.settings.mobile.DorisMobileSettingsDialog
import com.alletec.doris.custom.ui.view.plugin.appearance.MobileViewAppearanceManager
import com.alletec.doris.custom.ui.view.plugin.chromecast.IViewCastStateObserver
import com.alletec.doris.custom.ui.view.plugin.gesture.ViewGestureManager
import com.alletec.doris.custom.ui.view.plugin.nerdstats.ViewNerdStatsManager
import com.alletec.doris.custom.ui.view.plugin.tts.ViewAccessibilityManager
import com.alletec.doris.custom.ui.view.plugin.viewstate.MobileStateChangingEvent
import com.alletec.doris.custom.ui.view.plugin.viewstate.MobileStateChangingEvent.CastConnected
import com.alletec.doris.custom.ui.view.plugin.viewstate.MobileStateChangingEvent.CastConnecting
import com.alletec.doris.custom.ui.view.plugin.viewstate.MobileStateChangingEvent.CastPlaying
import com.alletec.doris.custom.ui.view.plugin.viewstate.MobileStateChangingEvent.CountdownDismissed
import com.alletec.doris.custom.ui.view.plugin.viewstate.MobileStateChangingEvent.CountdownShown
import com.alletec.doris.custom.ui.view.plugin.viewstate.MobileStateChangingEvent.ExternalOverlayDismissed
import com.alletec.doris.custom.ui.view.plugin.viewstate.MobileStateChangingEvent.ExternalOverlayShown
import com.alletec.doris.custom.ui.view.plugin.viewstate.MobileStateChangingEvent.FastSeekingEnded
import com.alletec.doris.custom.ui.view.plugin.viewstate.MobileStateChangingEvent.FastSeekingStarted
import com.alletec.doris.custom.ui.view.plugin.viewstate.MobileStateChangingEvent.PlaylistCollapsed
import com.alletec.doris.custom.ui.view.plugin.viewstate.MobileStateChangingEvent.PlaylistDragged
import com.alletec.doris.custom.ui.view.plugin.viewstate.MobileStateChangingEvent.Rotation
import com.alletec.doris.custom.ui.view.plugin.viewstate.MobileViewState
import com.alletec.doris.custom.ui.view.plugin.viewstate.MobileViewStateManager
import com.alletec.doris.custom.ui.view.plugin.viewstate.StateChangingEvent
import com.alletec.doris.custom.ui.view.plugin.viewstate.StateChangingEvent.DialogDismissed
import com.alletec.doris.custom.ui.view.plugin.viewstate.StateChangingEvent.DialogShown
import com.alletec.doris.custom.ui.view.plugin.viewstate.StateChangingEvent.HideUi
import com.alletec.doris.custom.ui.view.plugin.viewstate.StateChangingEvent.Prepare
import com.alletec.doris.custom.ui.view.plugin.viewstate.StateChangingEvent.Restart
import com.alletec.doris.custom.ui.view.plugin.viewstate.StateChangingEvent.SeekingEnded
import com.alletec.doris.custom.ui.view.plugin.viewstate.StateChangingEvent.SeekingStarted
import com.alletec.doris.custom.ui.view.plugin.viewstate.StateChangingEvent.TapOnControl
import com.alletec.doris.custom.ui.view.plugin.viewstate.StateChangingEvent.UserInteractionBegan
import com.alletec.doris.custom.ui.view.plugin.viewstate.StateChangingEvent.UserInteractionEnd
import com.alletec.doris.custom.ui.view.plugin.viewstate.ViewState
import com.alletec.doris.custom.ui.view.plugin.viewstate.ViewTimerManager
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType
import com.alletec.doris.datasaver.BandwidthPolicy
import com.alletec.doris.entity.DorisAdChoicesInfo
import com.alletec.doris.entity.DorisAdOverlayInfo
import com.alletec.doris.entity.DorisAdProgress
import com.alletec.doris.entity.Queue
import com.alletec.doris.entity.QueueItem
import com.alletec.doris.entity.Track
import com.alletec.doris.entity.VideoType
import com.alletec.doris.service.ServiceContainer
import com.google.android.gms.cast.framework.CastStateListener

/**
 * Mobile controller built on DorisBaseViewController; inherited view models, currentDisplayType,
 * currentVideoType and liveEdgeHolder are read here but owned by the base. It also implements
 * CastStateListener, so the cast framework's int states arrive in onCastStateChanged.
 */
class DorisMobileViewController(
    context: Context,
    view: DorisMobilePlayerView,
    viewModel: DorisViewModel,
    serviceContainer: ServiceContainer,
    output: DorisOutput
) : DorisBaseViewController<DorisMobilePlayerView>(
    context, view, viewModel, serviceContainer, output
), CastStateListener {

    companion object {
        /**
         * Fully qualified class name, used only as the log tag for the display-type messages in
         * onDisplayTypeChanged.
         */
        private val TAG: String = DorisMobileViewController::class.java.name
    }

    /**
     * Read when the controller is built and kept up to date by onCastStateChanged, so a later
     * component rebuild in onDisplayTypeChanged restores the cast button from the latest state.
     */
    private var currentCastState = viewCastStateObserver.getCurrentState(context)

    /**
     * One shared listener for every settings dialog instance. Dialog shown and dismissed events
     * become state-manager mutations. Track and speed choices are forwarded as view events. The
     * nerd-stats toggle is handled locally. It is declared above settingsDialog because
     * createSettingsDialog reads it while that field initializes.
     */
    private val settingsOutput = object : DorisSettingsDialog.Output {
        override fun onShown() {
            viewStateManager.mutate(DialogShown)
        }

        override fun onDismissed() {
            viewStateManager.mutate(DialogDismissed)
        }

        // Subtitle and audio choices both become the same TrackSelectionTap event; the Track value
        // is what tells the receiver which kind was picked.
        override fun onSubtitleTrackSelected(track: Track) {
            output.onViewEvent(TrackSelectionTap(track))
        }

        override fun onAudioTrackSelected(track: Track) {
            output.onViewEvent(TrackSelectionTap(track))
        }

        override fun onPlaybackSpeedChanged(playbackSpeed: Float) {
            output.onViewEvent(PlaybackRateSelected(playbackSpeed))
        }

        // Starting or stopping the nerd-stats manager is paired with the panel's visibility. While
        // it runs, its onRequestNerdStats output sends RequestNerdStats, and updatePlaybackStats
        // feeds the answers into the panel.
        override fun onNerdStatsEnabled(enabled: Boolean) {
            when {
                enabled -> {
                    viewNerdStatsManager.start()
                    components.nerdStats.show()
                }
                else -> {
                    viewNerdStatsManager.stop()
                    components.nerdStats.hide()
                }
            }
        }

        override fun onBandwidthPolicyChanged(mode: BandwidthPolicy.Mode) {
            // Only the mode comes from the dialog; the threshold is copied from the current
            // policy. For example, a current policy of (mode A, threshold T) plus a choice of mode
            // B is sent as BandwidthPolicy(B, T).
            val threshold = viewModel.bandwidthPolicyViewModel.bandwidthPolicy.threshold
            val bandwidthPolicy = BandwidthPolicy(mode, threshold)
            output.onViewEvent(BandwidthPolicySettingSelected(bandwidthPolicy))
        }
    }

    /**
     * A getter rather than a stored value, so each access sees whatever set view.components holds
     * now. Caching it would keep pointing at the old set after a display-type rebuild.
     */
    private val components: MobilePlayerViewComponents
        get() = view.components

    private val viewAppearanceManager: MobileViewAppearanceManager
        get() = view.plugins.viewAppearanceManager

    private val viewCastStateObserver: IViewCastStateObserver
        get() = view.plugins.viewCastStateObserver

    private val viewStateManager: MobileViewStateManager
        get() = view.plugins.viewStateManager

    private val viewNerdStatsManager: ViewNerdStatsManager
        get() = view.plugins.viewNerdStatsManager

    /**
     * A var because a rotation in onDisplayTypeChanged replaces it with a fresh dialog through
     * recreateSettingsDialog.
     */
    private var settingsDialog: DorisSettingsDialog = createSettingsDialog()

    /**
     * A single route dialog shared by the top-bar and simple cast buttons; dismissDialogs closes
     * it with dismissAllowingStateLoss.
     */
    private val chromecastDialog: DorisChromecastRouteDialog = DorisChromecastRouteDialog()

    /**
     * Runs after the property initializers above, so the cast state, settings dialog and route
     * dialog already exist. It applies the initial cast-button visibility and puts the state
     * manager into Prepare.
     */
    init {
        updateCastButton(currentCastState)
        viewStateManager.mutate(Prepare)
    }

    /**
     * Attaches an output to each component in the current set. onDisplayTypeChanged calls it again
     * after creating new components, because the new instances carry no outputs from the old ones.
     */
    override fun bindComponentsOutput() {
        components.controls.setOutput(object : IPlaybackControlsComponent.Output {
            override fun onPlay() {
                // The state manager is told a control was tapped before the event goes out, for
                // play, pause, restart and go-to-live alike.
                viewStateManager.mutate(TapOnControl)
                output.onViewEvent(PlayButtonTap)
                components.pauseAd.hideAd()
                // Resuming hides the pause ad and advances the non-linear ads view model's
                // pause-ad index; onPause only shows the ad.
                nonLinearAdsViewModel.incrementPauseAdIndex()
            }

            override fun onPause() {
                viewStateManager.mutate(TapOnControl)
                output.onViewEvent(PauseButtonTap)
                components.pauseAd.showAd()
            }

            override fun onSeekStarted() {
                viewStateManager.mutate(FastSeekingStarted)
            }

            // accumulatedMs is the running total shown as text, while incrementMs is applied as a
            // relative move to both progress bars. The sign picks the event: +10000 sends
            // ForwardButtonTap(10000), -10000 sends RewindButtonTap(-10000), and an increment of 0
            // falls to the rewind branch.
            override fun onSeekTimeChanged(accumulatedMs: Long, incrementMs: Long) {
                components.controls.showSeekText(accumulatedMs)
                components.timeBar.updateRelativePosition(incrementMs)
                components.simpleProgress.updateRelativePosition(incrementMs)
                when {
                    incrementMs > 0 -> output.onViewEvent(ForwardButtonTap(incrementMs))
                    else -> output.onViewEvent(RewindButtonTap(incrementMs))
                }
            }

            // Clears the seek text and thumb label, then ends fast seeking. updatePosition skips
            // player updates while the state is FastSeeking, so this is what lets them through
            // again.
            override fun onSeekEnded(milliseconds: Long) {
                components.controls.hideSeekText()
                components.timeBar.hidePositionAboveSeekThumb()
                viewStateManager.mutate(FastSeekingEnded)
            }
        })

        // Ad controls report only play and pause. They have no pause-ad handling and no seek
        // callbacks.
        components.adControls.setOutput(object : IPlaybackControlsComponent.Output {
            override fun onPlay() {
                viewStateManager.mutate(TapOnControl)
                output.onViewEvent(PlayButtonTap)
            }

            override fun onPause() {
                viewStateManager.mutate(TapOnControl)
                output.onViewEvent(PauseButtonTap)
            }
        })
        // The ad-progress skip and the standalone skip button send the same SkipAdClicked event.
        components.simpleAdProgress.output = object : ISimpleAdProgressComponent.Output {
            override fun onSkipClicked() {
                output.onViewEvent(SkipAdClicked)
            }
        }
        components.skipAd.output = object : ISimpleSkipAdComponent.Output {
            override fun onSkipClicked() {
                output.onViewEvent(SkipAdClicked)
            }
        }
        components.error.setOutput(object : IErrorOverlayComponent.Output {
            override fun onRetry() {
                // Returns the state to Prepare before asking for a retry. A null content id is
                // sent as an empty string, and the player type is "LIVE" or "VOD" from the media
                // view model's video type.
                viewStateManager.mutate(Prepare)
                val contentId = metadataViewModel.id ?: ""
                val playerType = if (mediaViewModel.videoType.isLive()) "LIVE" else "VOD"
                output.onViewEvent(RetryButtonTap(contentId, playerType))
            }
        })
        components.simpleCastButton.output = object : ISimpleCastButtonComponent.Output {
            // Opens the route dialog directly, without the CastButtonTap event that the top-bar
            // cast button sends.
            override fun onChromecast() {
                components.simpleCastButton.showChromecastDialog(chromecastDialog)
            }
        }
        components.topBar.setOutput(object : ITopBarComponent.Output {
            override fun onSettings() {
                output.onViewEvent(SettingsButtonTap)
                settingsDialog.show()
            }

            // While the external overlay is shown, the root view stops intercepting touches;
            // onClose of the overlay turns interception back on.
            override fun onExternalOverlay() {
                output.onViewEvent(ExternalOverlayButtonTap)
                viewStateManager.mutate(ExternalOverlayShown)
                view.rootView.disableInterceptingTouchEvents(true)
            }

            override fun onChromecast() {
                output.onViewEvent(CastButtonTap)
                components.topBar.showChromecastDialog(chromecastDialog)
            }

            override fun onShare() {
                output.onViewEvent(ShareButtonTap)
            }

            override fun onInfoButton() {
                output.onViewEvent(InfoButtonTap)
            }

            override fun onVisibilityChanged(isVisible: Boolean) {
                components.pauseAd.onTopBarVisibilityChanged(isVisible)
            }
        })
        components.externalOverlay.setOutput(object : IExternalOverlayComponent.Output {
            // Interception is always restored, but the state is only moved out of the overlay
            // state when the user closed it.
            override fun onClose(closedByUser: Boolean) {
                if (closedByUser) {
                    viewStateManager.mutate(ExternalOverlayDismissed)
                }
                view.rootView.disableInterceptingTouchEvents(false)
            }
        })
        components.close.setOutput(object : ICloseButtonComponent.Output {
            override fun onClose() {
                output.onViewEvent(BackButtonTap)
            }
        })
        components.simpleExpand.output = object : ISimpleExpandButtonComponent.Output {
            override fun onExpand() {
                output.onViewEvent(ExpandButtonTap)
            }
        }
        components.simpleLiveText.output = object : ISimpleLiveTextComponent.Output {
            override fun onGoToLive() {
                output.onViewEvent(LiveBadgeButtonTap)
            }
        }
        // Start, move and stop each refresh live-edge, controls and skip-marker UI with the
        // scrubbed position instead of the playing one. Start and move request a preview image for
        // that position, and only stop commits the position with SeekBarValueChanged.
        // affectControls decides whether scrubbing enters and leaves the Seeking state.
        components.timeBar.output = object : ITimeBarComponent.Output {
            override fun onScrubStart(position: Long, duration: Long, affectControls: Boolean) {
                updateLiveEdgeUi(position, duration)
                updateControlsUi(position, duration)
                components.skipMarker.updatePosition(position, duration)
                if (affectControls) {
                    viewStateManager.mutate(SeekingStarted)
                }
                output.onViewEvent(RequestPreviewImage(position))
            }

            override fun onScrubMove(position: Long, duration: Long) {
                updateLiveEdgeUi(position, duration)
                updateControlsUi(position, duration)
                components.skipMarker.updatePosition(position, duration)
                output.onViewEvent(RequestPreviewImage(position))
            }

            override fun onScrubStop(position: Long, duration: Long, affectControls: Boolean) {
                updateLiveEdgeUi(position, duration)
                updateControlsUi(position, duration)
                components.controls.hideSeekText()
                components.skipMarker.updatePosition(position, duration)
                if (affectControls) {
                    viewStateManager.mutate(SeekingEnded)
                }
                output.onViewEvent(SeekBarValueChanged(position))
            }

            override fun onGoToLive() {
                viewStateManager.mutate(TapOnControl)
                output.onViewEvent(LiveBadgeButtonTap)
            }

            // A null annotation is passed through unchanged to showAnnotation.
            override fun onSnappedToAnnotation(annotation: Annotation?) {
                components.timeBar.showAnnotation(annotation)
            }
        }
        components.restartControls.setOutput(object : IRestartControlsComponent.Output {
            override fun onRestart() {
                viewStateManager.mutate(TapOnControl)
                output.onViewEvent(RestartButtonTap)
            }

            override fun onPreviousPlaylistItemSelected(item: QueueItem) {
                // Both previous and next selection collapse the playlist before sending the event.
                components.playlist.collapse()
                output.onViewEvent(QueueItemSelectedPrevious(item))
            }

            // autoPlay tells an automatic advance (QueueItemSelectedAutoNext) from a user's choice
            // of the next item.
            override fun onNextPlaylistItemSelected(item: QueueItem, autoPlay: Boolean) {
                components.playlist.collapse()
                when {
                    autoPlay -> output.onViewEvent(QueueItemSelectedAutoNext(item))
                    else -> output.onViewEvent(QueueItemSelectedNext(item))
                }
            }
        })
        components.screenControls.setOutput(object : IScreenControlsComponent.Output {
            // A single button toggles: a max display type sends FullScreenOffButtonTap, and any
            // other sends FullScreenOnButtonTap.
            override fun onFullScreen() {
                when {
                    currentDisplayType.isMax -> output.onViewEvent(FullScreenOffButtonTap)
                    else -> output.onViewEvent(FullScreenOnButtonTap)
                }
            }
        })
        components.nerdStats.setOutput(object : INerdStatsComponent.Output {
            override fun onClose() {
                // Closing the stats panel only mutates HideUi.
                viewStateManager.mutate(HideUi)
            }
        })
        components.playlist.setOutput(object : IPlaylistComponent.Output {
            override fun onInteraction() {
                viewStateManager.mutate(PlaylistDragged)
            }

            override fun onCollapsed() {
                viewStateManager.mutate(PlaylistCollapsed)
            }

            // Every offset goes to the appearance manager, but events fire only at the exact end
            // values: 0f sends PlaylistHide and 1f sends PlaylistShown. An offset such as 0.5f
            // sends nothing.
            override fun onSlide(slideOffset: Float, direction: Int) {
                viewAppearanceManager.onPlaylistSlide(slideOffset, direction)
                if (slideOffset == 0f) {
                    output.onViewEvent(PlaylistHide)
                } else if (slideOffset == 1f) {
                    output.onViewEvent(PlaylistShown)
                }
            }

            override fun onPlaylistItemSelected(item: QueueItem) {
                components.playlist.collapse()
                // Picking the item whose id matches the current metadata id only collapses the
                // playlist and does not reload it.
                if (item.id != metadataViewModel.id) {
                    output.onViewEvent(QueueItemSelected(item))
                }
            }
        })
        components.skipMarker.output = object : ISkipMarkerComponent.Output {
            override fun onSkipMarkerTap(skipMarker: SkipMarker) {
                // Two events in order: the marker tap, then a seek to the marker's endTimeMs. A
                // marker ending at 90000 seeks to 90000.
                output.onViewEvent(SkipMarkerButtonTap(skipMarker))
                output.onViewEvent(SeekBarValueChanged((skipMarker.endTimeMs)))
            }

            override fun onWatchFromStartMarkerTap() {
                // Watching from the start is a plain seek to position 0.
                output.onViewEvent(SeekBarValueChanged(0))
            }
        }
        components.countdown.output = object : ICountdownComponent.Output {
            override fun onCountdownEnd() {
                // Marks the countdown inactive with a zero value in the view model.
                // onCountdownViewModelChanged maps that model's isActive to CountdownShown or
                // CountdownDismissed.
                viewModel.countdownStateViewModel.update(false, 0L)
            }
        }
    }

    /**
     * Wires the plugins attached to the view, then registers this controller for cast-state
     * changes. onDestroy removes that registration.
     */
    override fun bindViewPluginsOutput() {
        view.plugins.viewAccessibilityManager.setOutput(object : ViewAccessibilityManager.Output {
            // An accessibility click counts as user interaction. In minibar display it also asks
            // to expand, where onTap below does one or the other.
            override fun onRootViewClicked() {
                viewStateManager.mutate(UserInteractionBegan)
                if (currentDisplayType.isMinibar) {
                    output.onViewEvent(ExpandButtonTap)
                }
            }
        })
        view.plugins.viewGestureManager.setOutput(object : ViewGestureManager.Output {
            override fun onTap(motionEvent: MotionEvent) {
                // VideoViewTap is sent for every tap. After it, a minibar asks to expand, and any
                // other display type reports user interaction.
                output.onViewEvent(VideoViewTap(motionEvent))

                when {
                    currentDisplayType.isMinibar -> output.onViewEvent(ExpandButtonTap)
                    else -> viewStateManager.mutate(UserInteractionBegan)
                }
            }

            // Pinch in zooms the video out and pinch out zooms it in.
            override fun onPinchIn() {
                view.zoomOut()
            }

            override fun onPinchOut() {
                view.zoomIn()
            }

            override fun onSeekStarted() {
                // Gesture seeks are ignored while the video type is LIVE. Otherwise they enter
                // fast seeking the same way the control buttons do, after a TapOnControl.
                if (currentVideoType != VideoType.LIVE) {
                    viewStateManager.mutate(TapOnControl)
                    viewStateManager.mutate(FastSeekingStarted)
                }
            }

            override fun onSeekTimeChanged(accumulatedMs: Long, incrementMs: Long) {
                if (currentVideoType != VideoType.LIVE) {
                    components.controls.showSeekText(accumulatedMs)
                    components.timeBar.updateRelativePosition(incrementMs)
                    // Unlike the seek buttons, gesture seeks move only the time bar, not
                    // simpleProgress, and send SeekTap instead of Forward/Rewind events.
                    output.onViewEvent(SeekTap(incrementMs))
                }
            }

            override fun onSeekEnded(milliseconds: Long) {
                if (currentVideoType != VideoType.LIVE) {
                    components.controls.hideSeekText()
                    components.timeBar.hidePositionAboveSeekThumb()
                    viewStateManager.mutate(FastSeekingEnded)
                }
            }
        })
        view.plugins.viewConfigChangePlugin.setOutput {
            // The plugin's boolean is stored as the landscape flag of the screen state view model.
            viewModel.screenStateViewModel.isLandscape = it
        }
        view.plugins.viewTimerManager.setOutput(object : ViewTimerManager.Output {
            override fun onUserInteractionTimeout() {
                // When the plugin's inactivity timer expires, user interaction is ended, which the
                // state manager handles.
                viewStateManager.mutate(UserInteractionEnd)
            }
        })
        view.plugins.viewNerdStatsManager.setOutput(object : ViewNerdStatsManager.Output {
            override fun onRequestNerdStats() {
                output.onViewEvent(RequestNerdStats)
            }
        })
        viewCastStateObserver.addCastStateListener(this)
    }

    /**
     * Three cases. The same type is only logged. A rotation keeps the components and only rebuilds
     * the settings dialog. Any other change removes and recreates all components, rewires their
     * outputs, hands them to the appearance manager, reports DisplayTypeChanged and reapplies
     * cast-button visibility from the cached cast state.
     */
    override fun onDisplayTypeChanged(previousDisplayType: DisplayType, newDisplayType: DisplayType) {
        Log.d(TAG, "Display type changed to: $previousDisplayType $newDisplayType")
        when {
            DisplayTypeUtils.isSame(previousDisplayType, newDisplayType) -> {
                Log.d(TAG, "Ignoring same display type: $newDisplayType")
            }
            DisplayTypeUtils.isRotation(previousDisplayType, newDisplayType) -> {
                // The old dialog is detached and dismissed before being replaced, so only the new
                // instance reports into settingsOutput.
                settingsDialog = recreateSettingsDialog()
                components.onDisplayTypeChanged(newDisplayType)
                viewStateManager.mutate(Rotation)
            }
            else -> {
                // The order matters: the old set is removed before the new set is created and
                // assigned. The outputs and appearance manager are only pointed at the new set
                // after that.
                view.removeComponents()
                view.components = view.createComponents(newDisplayType)
                view.components.onDisplayTypeChanged(newDisplayType)
                bindComponentsOutput()
                viewAppearanceManager.components = view.components
                viewAppearanceManager.onDisplayTypeChanged()
                output.onViewEvent(DisplayTypeChanged(newDisplayType))
                updateCastButton(currentCastState)
            }
        }
    }

    override fun onTogglesViewModelChanged(forceNotifyStateChange: Boolean) {
        // The queue service's autoplay flag follows the toggles view model before the components
        // refresh from it.
        serviceContainer.queueService.isAutoPlayEnabled = togglesViewModel.isAutoPlayNextEnabled
        when {
            forceNotifyStateChange -> viewStateManager.forceNotifyStateChange()
        }
        components.onTogglesViewModelChanged()
    }

    override fun onPlaylistViewModelChanged() {
        components.onPlaylistViewModelChanged()
    }

    override fun onVideoTypeChanged(videoType: VideoType) {
        // The state is re-announced unconditionally before the components learn the new video
        // type.
        viewStateManager.forceNotifyStateChange()
        components.onVideoTypeChanged(videoType)
    }

    override fun onMetadataViewModelChanged() {
        // Metadata changes are sent out as a ContentMetadata built from the metadata view model.
        val contentMetadata = ContentMetadataUtil.createContentMetadata(metadataViewModel)
        output.onViewEvent(MetadataChanged(contentMetadata))
    }

    override fun onCountdownViewModelChanged() {
        when {
            viewModel.countdownStateViewModel.isActive -> viewStateManager.mutate(CountdownShown)
            else -> viewStateManager.mutate(CountdownDismissed)
        }
    }

    /**
     * Playing and paused update the main controls and the audio-wave icon; ad playback uses
     * adControls through the onAd callbacks instead.
     */
    override fun showPlaying() {
        components.controls.showPlaying()
        components.audioWaveIcon.resumeWave()
    }

    override fun showPaused() {
        components.controls.showPaused()
        components.audioWaveIcon.pauseWave()
    }

    override fun showLoading() {
        // Loading sets the same three components as hideLoading in reverse, and pauses the wave
        // that hideLoading resumes.
        components.controls.setLoading(true)
        components.simpleLiveText.setIsLoading(true)
        components.loading.show()
        components.audioWaveIcon.pauseWave()
    }

    override fun hideLoading() {
        components.controls.setLoading(false)
        components.simpleLiveText.setIsLoading(false)
        components.loading.hide()
        components.audioWaveIcon.resumeWave()
    }

    override fun showPreparing() {
        // Preparing hides the video behind the shutter and pauses the wave; showPrepared opens the
        // shutter, hides the UI and starts the wave.
        closeShutter()
        viewStateManager.mutate(Prepare)
        components.audioWaveIcon.pauseWave()
    }

    override fun showPrepared() {
        openShutter()
        viewStateManager.mutate(HideUi)
        components.audioWaveIcon.startWave()
    }

    override fun showRestart() {
        // Dialogs and the playlist are closed before the Restart state is entered.
        dismissDialogs()
        components.playlist.collapse()
        viewStateManager.mutate(Restart)
        components.audioWaveIcon.stopWave()
    }

    override fun showStopped() {
        // Components are reset before the base stop handling runs; the settings dialog is reset
        // last.
        resetComponents()
        super.showStopped()
        components.audioWaveIcon.stopWave()
        settingsDialog.reset()
    }

    private fun resetComponents() {
        // C.TIME_UNSET with zero buffered position and duration clears the time bar. Controls are
        // set to the off-live-edge, rewind- and forward-enabled state, the same result
        // updateControlsUi gives for non-live content.
        components.timeBar.updatePosition(C.TIME_UNSET, 0, 0, 0)
        components.simpleProgress.updatePosition(0, 0)
        components.skipMarker.updatePosition(C.TIME_UNSET, 0)
        updateLiveEdgeUi(false, false)
        components.controls.setIsOnLiveEdge(false)
        components.controls.setRewindEnabled(true)
        components.controls.setForwardEnabled(true)
    }

    override fun updatePictureInPictureMode(inPictureInPictureMode: Boolean) {
        // Entering picture-in-picture closes dialogs, hides the UI and switches to NAKED. The type
        // in use just before is saved as pendingDisplayType. Leaving restores that type, or
        // REGULAR if none was saved.
        screenStateViewModel.setInPictureInPictureMode(inPictureInPictureMode)
        if (inPictureInPictureMode) {
            dismissDialogs()
            viewStateManager.mutate(HideUi)
            // Read into a local before setDisplayType, so the saved value is the type shown before
            // NAKED was applied.
            val currentDisplayType = this.currentDisplayType
            screenStateViewModel.setDisplayType(DisplayType.NAKED, true)
            screenStateViewModel.pendingDisplayType = currentDisplayType
            output.onViewEvent(EnterPip)
        } else {
            val type = screenStateViewModel.pendingDisplayType ?: DisplayType.REGULAR
            screenStateViewModel.setDisplayType(type, true)
            output.onViewEvent(ExitPip)
        }
    }

    override fun updatePosition(
        windowStartTimeMs: Long, currentPosition: Long, bufferedPosition: Long, duration: Long
    ) {
        // While scrubbing or fast seeking, player position updates are dropped entirely, so the
        // thumb and labels keep following the user's drag.
        if (viewStateManager.getState().isOneOf(ViewState.Seeking, MobileViewState.FastSeeking))
            return
        components.timeBar.updatePosition(
            windowStartTimeMs, currentPosition, bufferedPosition, duration
        )
        components.simpleProgress.updatePosition(currentPosition, duration)
        components.simpleDurationText.updatePosition(currentPosition, duration)
        components.skipMarker.updatePosition(currentPosition, duration)
        updateLiveEdgeUi(currentPosition, duration)
        updateControlsUi(currentPosition, duration)
    }

    /**
     * For live content the controls are marked on or off the live edge, and forward is disabled at
     * the edge. Everything else always keeps forward enabled.
     */
    private fun updateControlsUi(position: Long, duration: Long) {
        when {
            currentVideoType.isLive -> {
                val onLiveEdge = liveEdgeHolder.isOnLiveEdge(position, duration)
                components.controls.setIsOnLiveEdge(onLiveEdge)
                components.controls.setForwardEnabled(!onLiveEdge)
            }
            else -> components.controls.setForwardEnabled(true)
        }
    }

    /**
     * Live content asks liveEdgeHolder whether the position is at the live edge or at the DVR
     * window start. Any other content is treated as neither.
     */
    private fun updateLiveEdgeUi(position: Long, duration: Long) {
        when {
            currentVideoType.isLive -> {
                val isOnLiveEdge = liveEdgeHolder.isOnLiveEdge(position, duration)
                val isOnDvrStart = liveEdgeHolder.isOnDvrStart(position)
                updateLiveEdgeUi(isOnLiveEdge, isOnDvrStart)
            }
            else -> updateLiveEdgeUi(false, false)
        }
    }

    private fun updateLiveEdgeUi(isOnLiveEdge: Boolean, isOnDvrStart: Boolean) {
        components.timeBar.setIsOnLiveEdge(isOnLiveEdge)
        components.simpleProgress.setIsOnLiveEdge(isOnLiveEdge)
        components.simpleLiveText.setIsOnLiveEdge(isOnLiveEdge)
        components.nowPlaying.setIsOnLiveEdge(isOnLiveEdge)
        // Forward-seek gestures are switched off at the live edge, matching the disabled forward
        // button. The settings dialog gets both flags.
        view.plugins.viewGestureManager.enableForwardSeekGestureDetection(!isOnLiveEdge)
        settingsDialog.setIsOnLiveEdge(isOnLiveEdge)
        settingsDialog.setIsOnDvrStart(isOnDvrStart)
    }

    override fun updateAspectRatio(aspectRatio: Float) {
        view.setAspectRatio(aspectRatio)
    }

    override fun updateTracks(tracks: List<Track>) {
        mediaViewModel.setTracks(tracks)
    }

    override fun showCues(cues: List<Cue>?) {
        view.showCues(cues)
    }

    override fun showError(title: String?, message: String?) {
        dismissDialogs()
        viewStateManager.mutate(StateChangingEvent.Error)
        // The title and message are stored on the media view model as well as shown, after dialogs
        // are dismissed and the state moves to Error.
        mediaViewModel.errorTitle = title
        mediaViewModel.errorMessage = message
        components.error.showError(title, message)
        components.audioWaveIcon.stopWave()
    }

    override fun showPreviewImage(image: Bitmap?, positionMs: Long) {
        components.timeBar.showPreview(image, positionMs)
    }

    override fun updatePlaybackStats(stats: PlaybackStats?) {
        components.nerdStats.updateStats(stats)
    }

    override fun updatePlaylist(queue: Queue?) {
        // The queue is stored on the playlist view model, then a change notice is sent; a null
        // queue is stored as-is.
        viewModel.playlistViewModel.queue = queue
        viewModel.playlistViewModel.notifyChanged()
    }

    override fun openShutter() {
        // INVISIBLE rather than GONE, so the shutter keeps its layout space while the video shows
        // through.
        view.shutterView.visibility = View.INVISIBLE
    }

    override fun closeShutter() {
        view.shutterView.visibility = View.VISIBLE
    }

    override fun onTimelineReady(defaultPosition: Long, duration: Long) {
        // The timeline's default position and duration are handed to liveEdgeHolder, which the
        // live-edge checks above rely on.
        liveEdgeHolder.onTimelineReady(defaultPosition, duration)
    }

    override fun onAdBreakStarted() {
        viewStateManager.mutate(StateChangingEvent.AdStarted)
    }

    override fun onAdBreakEnded() {
        // Ad progress is cleared both when a single ad ends and when the whole break ends.
        viewStateManager.mutate(StateChangingEvent.AdEnded)
        components.simpleAdProgress.clear()
    }

    override fun onAdStarted(overlayInfo: DorisAdOverlayInfo?) {
        components.adControls.showPlaying()
    }

    override fun onAdEnded() {
        components.simpleAdProgress.clear()
    }

    override fun onAdResume() {
        components.adControls.showPlaying()
    }

    override fun onAdPause() {
        components.adControls.showPaused()
    }

    override fun onAdProgress(progress: DorisAdProgress) {
        components.simpleAdProgress.updateAdProgress(progress)
        components.skipAd.updateAdProgress(progress)
    }

    override fun onAdMarkersChanged(adGroupTimesMs: LongArray, playedAdGroups: BooleanArray?) {
        components.timeBar.updateAdMarkers(adGroupTimesMs, playedAdGroups)
        components.simpleProgress.setAdMarkers(adGroupTimesMs, playedAdGroups)
    }

    /**
     * Ad-choices clicks are deliberately ignored by this controller.
     */
    override fun onAdChoicesClicked(info: DorisAdChoicesInfo) {
        // no-op
    }

    override fun onCastStateChanged(state: Int) {
        // The framework's int is converted with CastState.from and cached, so a later component
        // rebuild reapplies the same button visibility.
        val castState = CastState.from(state)
        currentCastState = castState
        updateCastButton(castState)
    }

    override fun showCastUi(state: CastState) {
        // The body is posted to the view's message queue, so it runs later on the UI thread. The
        // view model is updated for every state. Connecting, connected and playing cover the video
        // with the shutter, while NOT_CONNECTED only resets the state to Prepare. Other states
        // touch neither the shutter nor the state manager.
        view.post {
            viewModel.castStateViewModel.setCastState(state)

            when (state) {
                CastState.CONNECTING -> {
                    view.shutterView.visibility = View.VISIBLE
                    components.castState.updateState(state)
                    viewStateManager.mutate(CastConnecting)
                }
                CastState.CONNECTED -> {
                    view.shutterView.visibility = View.VISIBLE
                    components.castState.updateState(state)
                    viewStateManager.mutate(CastConnected)
                }
                CastState.PLAYING -> {
                    view.shutterView.visibility = View.VISIBLE
                    components.castState.updateState(state)
                    viewStateManager.mutate(CastPlaying)
                }
                CastState.NOT_CONNECTED -> {
                    components.castState.updateState(state)
                    viewStateManager.mutate(Prepare)
                }
                else -> {}
            }
        }
    }

    override fun onStart() {
        output.onViewEvent(HostStarted)
    }

    override fun onStop() {
        output.onViewEvent(HostStopped)
    }

    override fun onDestroy() {
        // Base teardown runs first, then the cast listener added in bindViewPluginsOutput is
        // removed, and HostDestroyed is sent last.
        super.onDestroy()
        viewCastStateObserver.removeCastStateListener(this)
        output.onViewEvent(HostDestroyed)
    }

    private fun recreateSettingsDialog(): DorisSettingsDialog {
        // The output is cleared before dismissal, so the discarded dialog can no longer drive the
        // shared settingsOutput.
        settingsDialog.setOutput(null)
        settingsDialog.dismiss()
        return createSettingsDialog()
    }

    private fun createSettingsDialog(): DorisSettingsDialog {
        // Built from the view's own context and wired to the shared settingsOutput, both at
        // construction and on rotation.
        return DorisMobileSettingsDialog.create(view.context, viewModel).apply {
            setOutput(settingsOutput)
        }
    }

    private fun dismissDialogs() {
        // Closes both dialogs; the route dialog uses the state-loss-tolerant dismissal because it
        // may be dismissed while the host is saving or has saved state.
        chromecastDialog.dismissAllowingStateLoss()
        settingsDialog.dismiss()
    }

    private fun updateCastButton(state: CastState) {
        // The cast buttons are hidden only for NO_DEVICES_AVAILABLE. Every other state, including
        // NOT_CONNECTED, shows them on both the top bar and the simple cast button.
        val isCastButtonVisible = state != CastState.NO_DEVICES_AVAILABLE
        components.topBar.showChromecastButton(isCastButtonVisible)
        components.simpleCastButton.showChromecastButton(isCastButtonVisible)
    }
}
