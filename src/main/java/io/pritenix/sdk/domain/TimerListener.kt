package io.pritenix.sdk.domain

/**
 * Listener interface into which the keep alive job will report its change of state
 */
internal interface TimerListener {
    /**
     * Timer state
     */
    fun onTimerState(state: TimerState)
}
