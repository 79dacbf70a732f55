/*
 * Runs a keep-alive timer on the main dispatcher and pushes its state changes to registered
 * listeners. start launches one coroutine that emits STARTED and then PULSE after each interval;
 * stop cancels that coroutine and emits STOPPED. lastState is both the value replayed to new
 * listeners and the guard that decides whether a coroutine may emit at all.
 */
package io.pritenix.sdk.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implementation of the keep alive job
 */
internal class TakeCareJobImp : TakeCareJob {

    private val listeners = mutableSetOf<TimerListener>()
    private val job = Job()
    /**
     * The parent job lets clear cancel every coroutine launched in this scope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + job)

    private var timerJob: Job? = null

    private var lastState: TimerState? = null

    override fun addTimerListener(listener: TimerListener) {
        listeners.add(listener)
        // emit the last state to the new listener
        lastState?.let {
            listener.onTimerState(it)
        }
    }

    override fun removeTimerListener(listener: TimerListener) {
        listeners.remove(listener)
    }

    override fun start(intervalMs: Long) {
        if (timerJob == null) {
            timerJob = coroutineScope.launch {
                // Once STOPPED has been emitted, a later start launches a coroutine that emits
                // nothing, so a stopped instance does not restart.
                if (!isStopped()) {
                    if (!isRunning()) {
                        emitState(TimerState(TimerState.State.STARTED))
                        while (!isStopped()) {
                            // For example, start(1000) emits STARTED, then PULSE about every 1000
                            // ms.
                            delay(intervalMs)
                            emitState(TimerState(TimerState.State.PULSE))
                        }
                    }
                }
            }
        }
    }

    override fun stop() {
        timerJob?.cancel()
        timerJob = null
        emitState(TimerState(TimerState.State.STOPPED))
    }

    override fun clear() {
        stop()
        job.cancel()
        coroutineScope.coroutineContext.cancel()
    }

    private fun emitState(state: TimerState) {
        lastState = state
        listeners.forEach {
            it.onTimerState(state)
        }
    }

    private fun isRunning() =
        lastState?.isRunning() ?: false

    private fun isStopped() =
        lastState?.state == TimerState.State.STOPPED
}
