package io.pritenix.sdk.domain

/**
 * Simple Timer
 */
internal interface TakeCareJob {
    /**
     * Add a listener for Keep alive events, if there is a last timer state, will be invoked immediately
     */
    fun addTimerListener(listener: TimerListener)

    /**
     * Remove timer listener
     */
    fun removeTimerListener(listener: TimerListener)

    /**
     * To start the job, will fire STARTED event and interval of PULSE events
     * @param[intervalMs] Interval in which the PULSE event will get fired
     */
    fun start(intervalMs: Long)

    /**
     * To stop the job, will fire STOPPED event.
     */
    fun stop()

    /**
     * Stops and cancels the job, to restart or start the job again, a new instance is
     * recommended
     */
    fun clear()
}
