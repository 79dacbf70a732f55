/*
 * Holds the current view state and turns StateChangingEvents into state changes that are pushed to
 * registered listeners. Callers go through mutate, which records the state before the event and
 * lets the subclass's onStateChangingEvent apply it through setState. It then notifies listeners
 * with the old and new state and the subclass's returned flag. The state starts as ViewState.None.
 */
package com.alletec.doris.custom.ui.view.plugin.viewstate

import androidx.media3.common.util.Log
import com.alletec.doris.custom.ui.view.plugin.appearance.BaseViewAppearanceManager

abstract class BaseViewStateManager {

    companion object {
        private const val TAG = "BaseViewStateManager"
    }

    /**
     * Listeners are notified in registration order, and addStateListener keeps duplicates out by
     * equality.
     */
    private val listeners = mutableListOf<ViewStateListener>()
    private var state: ViewState = ViewState.None

    open fun getState(): ViewState {
        return state
    }

    protected open fun setState(newState: ViewState) {
        Log.d(TAG, "Update state: ${newState::class.java.simpleName}")
        state = newState
    }

    fun addStateListener(listener: ViewStateListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun mutate(event: StateChangingEvent) {
        Log.d(TAG, "Mutate with event: ${event::class.java.simpleName}")
        val currentState = getState()
        // The returned flag lets an event reach listeners even when the state did not change.
        val handled = onStateChangingEvent(event)
        notifyStateChanged(event, getState(), currentState, handled)
    }

    protected fun notifyStateChanged(
        event: StateChangingEvent,
        newState: ViewState,
        oldState: ViewState,
        forceNotifyStateChange: Boolean
    ) {
        // ViewTimerManager listeners get every event, even when nothing changed. Other listeners
        // hear it only when the state changed or the subclass returned true. Example: on mobile,
        // AdStarted while already UiHidden returns true, so every listener still hears it.
        listeners.forEach { listener ->
            when (listener) {
                is ViewTimerManager -> {
                    listener.onStateChanged(newState)
                    listener.onStateChangingEvent(event)
                }
                else -> {
                    if (oldState != newState || forceNotifyStateChange) {
                        listener.onStateChanged(newState)
                        listener.onStateChangingEvent(event)
                    }
                }
            }
        }
    }

    /**
     * Re-sends the current state to appearance managers only, without an event; other listeners
     * are skipped.
     */
    fun forceNotifyStateChange() {
        listeners.forEach { listener ->
            when (listener) {
                is BaseViewAppearanceManager<*> -> {
                    listener.onStateChanged(getState())
                }
                else -> {}
            }
        }
    }

    /**
     * Applies the event through setState and returns true to force listener notification.
     */
    protected abstract fun onStateChangingEvent(event: StateChangingEvent): Boolean

}
