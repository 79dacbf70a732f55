/*
 * Platform-independent events handled by both view state managers, which map them to a ViewState
 * when passed to BaseViewStateManager.mutate. Mobile adds its own events through
 * MobileStateChangingEvent.
 */
package com.alletec.doris.custom.ui.view.plugin.viewstate

sealed interface StateChangingEvent {
    object Prepare : StateChangingEvent
    object Restart : StateChangingEvent
    object HideUi : StateChangingEvent
    object TapOnControl : StateChangingEvent
    /**
     * On mobile this toggles the UI; on TV it only reveals a hidden UI.
     */
    object UserInteractionBegan : StateChangingEvent
    object UserInteractionEnd : StateChangingEvent
    object Error : StateChangingEvent
    object SeekingStarted : StateChangingEvent
    object SeekingEnded : StateChangingEvent
    object DialogShown : StateChangingEvent
    object DialogDismissed : StateChangingEvent
    object AdStarted : StateChangingEvent
    object AdEnded : StateChangingEvent
}
