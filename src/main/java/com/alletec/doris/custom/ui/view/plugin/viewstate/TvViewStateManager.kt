/*
 * Maps the shared events to view states for the TV player, with no cast, countdown or
 * mobile-specific handling. It uses the base setState unfiltered, so every requested state takes
 * effect.
 */
package com.alletec.doris.custom.ui.view.plugin.viewstate

class TvViewStateManager : BaseViewStateManager() {

    override fun onStateChangingEvent(
        event: StateChangingEvent
    ): Boolean {
        when (event) {
            is StateChangingEvent.Prepare -> setState(ViewState.Preparing)
            is StateChangingEvent.HideUi -> setState(ViewState.UiHidden)
            is StateChangingEvent.TapOnControl -> setState(ViewState.Controls)
            is StateChangingEvent.Restart -> setState(ViewState.Restart)
            is StateChangingEvent.UserInteractionBegan -> {
                // Interaction only reveals a hidden UI; unlike mobile, it never hides visible
                // controls.
                if (getState() == ViewState.UiHidden) {
                    setState(ViewState.Controls)
                }
            }
            is StateChangingEvent.UserInteractionEnd -> setState(ViewState.UiHidden)
            is StateChangingEvent.Error -> setState(ViewState.Error)
            is StateChangingEvent.SeekingStarted -> setState(ViewState.Seeking)
            is StateChangingEvent.SeekingEnded -> {
                if (getState() != ViewState.Restart) {
                    setState(ViewState.Controls)
                }
            }
            is StateChangingEvent.DialogShown -> setState(ViewState.UiHidden)
            is StateChangingEvent.DialogDismissed -> {
                if (getState() == ViewState.UiHidden) {
                    setState(ViewState.Controls)
                }
            }
            is StateChangingEvent.AdStarted,
            is StateChangingEvent.AdEnded -> {
                // Both ad events hide the UI unless a restart is showing, and return true so
                // listeners always hear them.
                if (getState() != ViewState.Restart) {
                    setState(ViewState.UiHidden)
                }

                return true
            }
            else -> {}
        }

        // Every event except the ad events ends here. Mobile-only events match no branch, change
        // nothing, and reach only ViewTimerManager listeners.
        return false
    }
}
