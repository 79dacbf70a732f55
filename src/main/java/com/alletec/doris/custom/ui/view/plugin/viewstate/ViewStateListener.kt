package com.alletec.doris.custom.ui.view.plugin.viewstate

/**
 * Receives player UI state changes; both callbacks default to no-op, so implementers override only
 * what they need.
 */
interface ViewStateListener {

    /**
     * Called each time player change its state. [ViewState] represents currently displayed parts of the player UI.
     */
    fun onStateChanged(state: ViewState) {
        // nothing by default
    }

    /**
     * Called when after change state is requested and before it is actually changed.
     */
    fun onStateChangingEvent(stateChangingEvent: StateChangingEvent) {
        // nothing by default
    }
}
