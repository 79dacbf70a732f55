/*
 * Maps shared and mobile events to view states for the phone player, consulting DorisViewModel for
 * cast, ad and countdown status. Every change goes through the overridden setState. It drops
 * UiHidden while casting with no ad playing, and drops Controls while a countdown is active, so a
 * branch's requested state may not take effect. Branches return true for events listeners must
 * hear even without a state change: ads, picture-in-picture, cast events and rotation.
 */
package com.alletec.doris.custom.ui.view.plugin.viewstate

import androidx.media3.common.util.Log
import com.alletec.doris.chromecast.isActive
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

class MobileViewStateManager(
    private val viewModel: DorisViewModel
) : BaseViewStateManager() {

    companion object {
        private val TAG = MobileViewStateManager::class.java.name
    }

    override fun getState(): ViewState {
        return super.getState()
    }

    override fun setState(newState: ViewState) {
        // Example: UserInteractionEnd while casting with no ad asks for UiHidden. This returns
        // early and the state stays as it was, so mutate notifies only ViewTimerManager listeners.
        if (shouldIgnoreNewState(newState)) {
            Log.d(TAG, "Ignoring new state: $newState")
            return
        }

        super.setState(newState)
    }

    @Suppress("CyclomaticComplexMethod")
    override fun onStateChangingEvent(event: StateChangingEvent): Boolean {
        when (event) {
            is StateChangingEvent.Prepare -> setState(ViewState.Preparing)
            is StateChangingEvent.HideUi -> setState(ViewState.UiHidden)
            is StateChangingEvent.TapOnControl -> setState(ViewState.Controls)
            is StateChangingEvent.Restart -> setState(ViewState.Restart)
            is StateChangingEvent.UserInteractionBegan -> {
                // Touches are ignored while restarting, preparing, in error or under an external
                // overlay; otherwise they toggle between visible UI and hidden.
                if (!getState().isOneOf(
                        ViewState.Restart, ViewState.Preparing, ViewState.Error,
                        MobileViewState.ExternalOverlay, MobileViewState.ExternalLandscapeOverlay
                    )
                ) {
                    // Example: Playlist or Controls becomes UiHidden, while UiHidden or Seeking
                    // becomes Controls.
                    val newState = if (getState().isOneOf(ViewState.Controls, ViewState.Playlist)) {
                        ViewState.UiHidden
                    } else {
                        ViewState.Controls
                    }
                    setState(newState)
                }
            }
            is StateChangingEvent.UserInteractionEnd -> setState(ViewState.UiHidden)
            is StateChangingEvent.Error -> setState(ViewState.Error)
            is StateChangingEvent.SeekingStarted -> setState(ViewState.Seeking)
            is StateChangingEvent.SeekingEnded -> {
                // A Restart state stays in place when seeking ends.
                if (getState() != ViewState.Restart) {
                    setState(ViewState.Controls)
                }
            }
            is StateChangingEvent.DialogShown -> setState(ViewState.UiHidden)
            is StateChangingEvent.DialogDismissed -> {
                // Controls come back only if the UI was hidden; any other state is left alone.
                if (getState() == ViewState.UiHidden) {
                    setState(ViewState.Controls)
                }
            }
            is StateChangingEvent.AdStarted -> {
                // The branch returns true even when the state is Restart or already UiHidden, so
                // listeners still receive the ad event.
                if (getState() != ViewState.Restart) {
                    setState(ViewState.UiHidden)
                }
                return true
            }
            is StateChangingEvent.AdEnded -> {
                if (getState() != ViewState.Restart) {
                    // After an ad, casting shows controls; otherwise the UI is hidden.
                    setState(if (isCastActive()) ViewState.Controls else ViewState.UiHidden)
                }
                return true
            }
            is MobileStateChangingEvent.FastSeekingStarted -> setState(MobileViewState.FastSeeking)
            is MobileStateChangingEvent.FastSeekingEnded -> {
                if (getState() != ViewState.Restart) {
                    setState(ViewState.Controls)
                }
            }
            is MobileStateChangingEvent.PlaylistDragged -> {
                // Uses the same guard as user interaction, so the playlist cannot open over
                // restart, preparing, error or overlay states.
                if (!getState().isOneOf(
                        ViewState.Restart, ViewState.Preparing, ViewState.Error,
                        MobileViewState.ExternalOverlay, MobileViewState.ExternalLandscapeOverlay
                    )
                ) {
                    setState(ViewState.Playlist)
                }
            }
            is MobileStateChangingEvent.PlaylistCollapsed -> {
                if (getState() == ViewState.Playlist) {
                    // Collapsing the playlist shows controls while casting and hides the UI
                    // otherwise.
                    val newState = if (viewModel.castStateViewModel.castState.isActive()) {
                        ViewState.Controls
                    } else {
                        ViewState.UiHidden
                    }
                    setState(newState)
                }
            }
            is MobileStateChangingEvent.EnterPictureInPicture,
            is MobileStateChangingEvent.ExitPictureInPicture -> {
                // No state change; returning true only passes the event to listeners.
                return true
            }
            is MobileStateChangingEvent.CastPlaying -> {
                setState(ViewState.Controls)
                return true
            }
            is MobileStateChangingEvent.CastConnecting,
            is MobileStateChangingEvent.CastConnected -> {
                // Both cast setup events show the preparing state and are always forwarded.
                setState(ViewState.Preparing)
                return true
            }
            is MobileStateChangingEvent.ExternalOverlayShown -> {
                setState(MobileViewState.ExternalOverlay)
            }
            is MobileStateChangingEvent.ExternalOverlayDismissed -> {
                // After an overlay closes, casting shows controls; otherwise the UI is hidden,
                // subject to the filter in setState.
                setState(
                    if (isCastActive()) {
                        ViewState.Controls
                    } else {
                        ViewState.UiHidden
                    }
                )
            }
            is MobileStateChangingEvent.Rotation -> {
                // Only a landscape overlay is closed by rotation, but the event is forwarded
                // either way.
                if (getState() == MobileViewState.ExternalLandscapeOverlay) {
                    setState(ViewState.UiHidden)
                }
                return true
            }
            is MobileStateChangingEvent.CountdownShown -> setState(MobileViewState.CountDown)
            is MobileStateChangingEvent.CountdownDismissed -> setState(ViewState.Preparing)
        }

        // Events reaching here notify non-timer listeners only if the state actually changed.
        return false
    }

    /**
     * Returning true makes setState keep the current state.
     */
    private fun shouldIgnoreNewState(newState: ViewState): Boolean {
        // While casting the UI stays visible unless an ad plays; controls stay hidden during a countdown
        return when (newState) {
            ViewState.UiHidden -> (isCastActive() && !viewModel.adsStateViewModel.isAdPlaying)
            ViewState.Controls -> viewModel.countdownStateViewModel.isActive
            else -> false
        }
    }

    /**
     * Reads the cast state from the view model on each call rather than caching it.
     */
    private fun isCastActive(): Boolean {
        val castState = viewModel.castStateViewModel.castState
        return castState.isActive()
    }
}
