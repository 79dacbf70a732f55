package com.alletec.doris.custom.ui.view.plugin.viewstate

/**
 * ViewStates inform [ViewStateListener] about player view states.
 * For example: Player is loading next video.
 */
sealed interface ViewState {

    /**
     * Initial state. No views are displayed
     */
    object None: ViewState

    /**
     * All main controls are visible
     */
    object Controls: ViewState

    /**
     * Playlist view is visible
     */
    object Playlist: ViewState

    /**
     * Player is preparing next Player
     */
    object Preparing: ViewState

    /**
     * A restart  button is shown
     */
    object Restart: ViewState

    /**
     * User is seeking to different position.
     */
    object Seeking: ViewState

    /**
     * UI is disabled
     */
    object UiHidden: ViewState

    /**
     * Error overlay is visible
     */
    object Error: ViewState

    /**
     * Check if current state is one of [states]
     */
    fun isOneOf(vararg states: ViewState): Boolean = states.contains(this)
}
