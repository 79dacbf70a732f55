/*
 * Moves focus among the TV player's components when the view state changes and when the player
 * view gains focus. onStateChanged records the latest state and then acts on it. onFocusChange and
 * requestFocus read that recorded state, so neither does anything in a state it does not check.
 */
package com.alletec.doris.custom.ui.view.plugin.tv

import android.view.View
import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.tv.DorisTvPlayerView
import com.alletec.doris.custom.ui.view.components.tv.TvPlayerViewComponents
import com.alletec.doris.custom.ui.view.plugin.viewstate.ViewState
import com.alletec.doris.custom.ui.view.plugin.viewstate.ViewStateListener
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.entity.VideoType

/**
 * The DORIS plugin which manages focus events for all the UI elements on the Doris player.
 */
class ViewFocusEventManager(
    private val playerView: DorisTvPlayerView,
    private val viewModel: DorisViewModel
) : ViewStateListener, IViewFocusEventManager {

    private val components: TvPlayerViewComponents = playerView.components
    private var currentState: ViewState = ViewState.None

    override fun onStateChanged(state: ViewState) {
        currentState = state
        when (state) {
            ViewState.Controls -> {
                // Only moves focus when the player view itself holds focus. Live video starts on
                // the top bar and every other video type starts on the time bar.
                if (playerView.isFocused) {
                    when (viewModel.mediaViewModel.videoType) {
                        VideoType.LIVE -> components.topBar.requestFocus()
                        else -> components.timeBar.requestFocus()
                    }
                }
            }

            ViewState.UiHidden -> {
                // The skip marker gets focus only while it is active.
                if (components.skipMarker.isActive()) {
                    components.skipMarker.requestFocus()
                }
            }
            else -> { /* Do nothing */
            }
        }
    }

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // When the player view regains focus while controls are shown, focus goes to the time bar
        // for every video type, including LIVE.
        if (currentState == ViewState.Controls && view == playerView && hasFocus) {
            components.timeBar.requestFocus()
        }
    }

    override fun requestFocus(component: BaseComponent<*>) {
        when (currentState) {
            ViewState.UiHidden -> {
                // Here the marker's isActive() is not checked, and any other component, or any
                // state other than UiHidden, is ignored.
                if (component == components.skipMarker) {
                    components.skipMarker.requestFocus()
                }
            }
            else -> { /* Do nothing */
            }
        }
    }
}
