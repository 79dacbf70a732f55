/*
 * Drives StateMachineImp through setState and reads the results back from currentState, stateTime
 * and the replay caches of its errors and transitions flows. Two tests build a
 * StateTransitionProcessor from fresh in-memory stores and check what it sends or records. JUnit
 * makes a new instance for each test, so each test gets its own machine from the field.
 */
package io.pritenix.sdk.stateMachine

import io.pritenix.sdk.StateEnv
import io.pritenix.sdk.data.memory.ConfigStoreImp
import io.pritenix.sdk.data.memory.FluxDataStore
import io.pritenix.sdk.data.memory.MetaDataStore
import io.pritenix.sdk.data.memory.PreferenceStore
import io.pritenix.sdk.data.memory.currState
import io.pritenix.sdk.data.memory.isStalling
import io.pritenix.sdk.data.memory.lastDurUpdateTime
import io.pritenix.sdk.domain.SessionManager
import io.pritenix.sdk.domain.StateTransitionProcessor
import io.pritenix.sdk.model.Event
import io.pritenix.sdk.model.FluxData
import io.pritenix.sdk.stateMachine.timeSync.model.State
import io.pritenix.sdk.time.Time
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The playback state rules the analytics events rest on: only mapped transitions happen, and
 * time in a state counts from its transitions, with short stays counted as none.
 */
@RunWith(RobolectricTestRunner::class)
class StateMachineRulesTest {

    /**
     * Passes null for both arguments, which anAdErrorIsReported fills with a processor and an
     * event callback.
     */
    private val machine = StateMachineImp().apply { defineAndProcessStates(StateEnv(null, null)) }

    @Test
    fun unmappedTransitionsAreRejectedAndReported() {
        // PLAYING straight from IDLE has no mapping, so the state stays IDLE. single() passes only
        // if exactly one NoMappingException was emitted.
        machine.setState(State.Content.PLAYING)
        assertEquals(State.Content.IDLE, machine.currentState)
        assertTrue(machine.errors.replayCache.single() is NoMappingException)

        machine.setState(State.Content.REQUESTED)
        // REQUESTED, then a break start, then ad playback is a mapped path. single() needs the
        // transitions replay cache to hold one entry here, the step out of Ad.Break.STARTED.
        machine.setState(State.Ad.Break.STARTED)
        machine.setState(State.Ad.PLAYING)
        assertEquals(State.Ad.PLAYING, machine.currentState)
        assertEquals(State.Ad.Break.STARTED, machine.transitions.replayCache.single().oldState)
    }

    @Test
    fun stateTimeSumsStaysAndDropsTotalsUnder200ms() {
        machine.setState(State.Content.REQUESTED, timestamp = 0)
        machine.setState(State.Content.BUFFERING, timestamp = 0)
        machine.setState(State.Content.PLAYING, timestamp = 1_000)
        machine.setState(State.Content.PAUSED, timestamp = 1_150)
        // PLAYING lasted from 1000 to 1150, which is 150 ms. That is under 200, so it reports 0.
        assertEquals(0, machine.stateTime(State.Content.PLAYING, currentTime = 1_150))

        machine.setState(State.Content.PLAYING, timestamp = 2_000)
        machine.setState(State.Content.PAUSED, timestamp = 2_500)
        // A second stay from 2000 to 2500 adds 500 ms, for a total of 650. The 200 ms floor
        // applies to the total, so the earlier 150 ms counts again.
        assertEquals(650, machine.stateTime(State.Content.PLAYING, currentTime = 3_000))
        // PAUSED ran from 1150 to 2000 (850 ms), and its open stay from 2500 is counted up to
        // currentTime, which adds 500.
        assertEquals(850 + 500, machine.stateTime(State.Content.PAUSED, currentTime = 3_000))
    }

    @Test
    fun anAdErrorIsReported() {
        val sent = mutableListOf<Event.Type>()
        val processor = processor(PreferenceStore(), FluxDataStore())
        // This local machine shadows the field. It is wired to a real processor and a callback
        // that collects the type of each event sent.
        val machine = StateMachineImp().apply { defineAndProcessStates(StateEnv(processor) { sent += it.type }) }
        machine.setState(State.Content.REQUESTED)
        machine.setState(State.Ad.Break.STARTED)
        // Ad.ERROR during a break must send an Error event. Only the last event sent is checked.
        machine.setState(State.Ad.ERROR)
        assertEquals(Event.Type.Error, sent.last())
    }

    @Test
    fun aStallCountsUpToItsEnd() {
        val prefs = PreferenceStore()
        val flux = FluxDataStore()
        // A content stall that began 500 ms ago. Leaving buffering must add at least that to the
        // content stall duration, or more if the clock moved on.
        prefs.currState = State.Content.BUFFERING
        prefs.isStalling = true
        prefs.lastDurUpdateTime = Time.now() - 500
        processor(prefs, flux).handleBufferingStateOnExit {}
        assertTrue((flux.get<Long>(FluxData.Type.STALL_DURATION_CONTENT_MS) ?: 0) >= 500)

        // The same case for ads, on the same flux store but with its own duration key.
        prefs.currState = State.Ad.BUFFERING
        prefs.isStalling = true
        prefs.lastDurUpdateTime = Time.now() - 500
        processor(prefs, flux).adBufferingStateOnExit {}
        assertTrue((flux.get<Long>(FluxData.Type.STALL_DURATION_ADS_MS) ?: 0) >= 500)
    }

    /**
     * The tests read only the preference and flux stores passed in. Every other store is fresh,
     * and the trailing arguments are null.
     */
    private fun processor(prefs: PreferenceStore, flux: FluxDataStore) = StateTransitionProcessor(
        SessionManager(), SessionManager(), SessionManager(), prefs, PreferenceStore(),
        ConfigStoreImp(), flux, FluxDataStore(), MetaDataStore(),
        null, null, null, null, null, null, null
    )
}
