/*
 * Records a timer state with its creation time; STARTED and PULSE both count as running.
 */
package io.pritenix.sdk.domain

import io.pritenix.sdk.time.Time

data class TimerState(val state: State, val time: Long = Time.now()) {
    enum class State {
        STARTED, STOPPED, PULSE
    }

    fun isRunning() =
        state == State.STARTED || state == State.PULSE
}
