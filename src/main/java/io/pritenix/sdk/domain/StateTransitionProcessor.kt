/*
 * Turns playback state-machine transitions into analytics events and updates the stored counters,
 * flags and durations that those events report. Each public handler is called on entry to or exit
 * from one content, ad or ad-break state and sends events through the sendEvent callback it is
 * given. Session lifecycles are handled through the three session managers. Per-session flags live
 * in prefStore and fluxData, while request, play and error counts live in globalPrefStore and
 * globalFlux. Exit handlers call updateDurations before clearing isStalling, and the
 * requested-state handler resets isContentStarted so that the next playing entry reports a fresh
 * start.
 */
package io.pritenix.sdk.domain

import io.pritenix.sdk.data.memory.ConfigStore
import io.pritenix.sdk.data.memory.FluxDataStore
import io.pritenix.sdk.data.memory.MetaDataStore
import io.pritenix.sdk.data.memory.PreferenceStore
import io.pritenix.sdk.data.memory.increaseCounter
import io.pritenix.sdk.data.memory.sumOf
import io.pritenix.sdk.data.memory.updateDuration
import io.pritenix.sdk.data.memory.to
import io.pritenix.sdk.data.memory.isContentPaused
import io.pritenix.sdk.data.memory.isContentStarted
import io.pritenix.sdk.data.memory.ctPlayingPos
import io.pritenix.sdk.data.memory.ctPosUpdateTime
import io.pritenix.sdk.data.memory.ctPlayedCount
import io.pritenix.sdk.data.memory.totalAdBreakTime
import io.pritenix.sdk.data.memory.totalAdPlaybackTime
import io.pritenix.sdk.data.memory.nextHeartbeatTime
import io.pritenix.sdk.data.memory.activeSinceLastHeartbeat
import io.pritenix.sdk.data.memory.adPosUpdateTime
import io.pritenix.sdk.data.memory.isAdStarted
import io.pritenix.sdk.data.memory.isAdPaused
import io.pritenix.sdk.data.memory.isPlayingAd
import io.pritenix.sdk.data.memory.isStalling
import io.pritenix.sdk.data.memory.ctRequestedCount
import io.pritenix.sdk.data.memory.lastDurUpdateTime
import io.pritenix.sdk.data.memory.currState
import io.pritenix.sdk.data.memory.isAdLoaded
import io.pritenix.sdk.logs.logger
import io.pritenix.sdk.model.Event
import io.pritenix.sdk.model.toContentEvent
import io.pritenix.sdk.model.toAdEvent
import io.pritenix.sdk.model.FluxData
import io.pritenix.sdk.model.MetaData
import io.pritenix.sdk.stateMachine.Transition
import io.pritenix.sdk.stateMachine.timeSync.model.State
import io.pritenix.sdk.time.Time
import io.pritenix.sdk.utils.DzPlaybackEvent

import java.util.HashMap

/**
 * Holds two levels of state: per-session values (prefStore, fluxData) and totals that span
 * sessions (globalPrefStore, globalFlux). The callback properties are mutable and nullable, so
 * every call to them goes through ?.invoke, and reset() can switch them all off.
 */
internal class StateTransitionProcessor(
    private val contentSessionManager: SessionManager,
    private val adSessionManager: SessionManager,
    private val adBreakSessionManager: SessionManager,
    private val prefStore: PreferenceStore,
    private val globalPrefStore: PreferenceStore,
    private val configStore: ConfigStore,
    private val fluxData: FluxDataStore,
    private val globalFlux: FluxDataStore,
    private val metadata: MetaDataStore,
    var onNewContentSessionRequested: ((String) -> Unit)?,
    var onNewAdSessionRequested: ((String) -> Unit)?,
    var onAdComplete: (() -> Unit)?,
    var onAdBreakEnded: (() -> Unit)?,
    var playbackEvents: ((DzPlaybackEvent) -> Unit)?,
    var onAdSkip: (() -> Unit)?,
    var getEventTimeSince: ((Event.Type) -> Long)?
) {

    fun adRequestedStateOnEntry(transition: Transition, sendEvent: (Event) -> Unit) {
    }

    /**
     * AdBreakStart is sent before the ad session id is passed to onNewAdSessionRequested.
     */
    fun adBreakStartedStateOnEntry(sendEvent: (Event) -> Unit) {
        sendEvent(Event.Type.AdBreakStart.toAdEvent())
        adBreakSessionManager.currentSession()
        onNewAdSessionRequested?.invoke(adSessionManager.currentSession().id)
    }

    /**
     * The previous content session is ended first, with Stop sent only if it was still alive. Only
     * after that is the current session id read, so the callback and CONTENT_SESSION_ID both refer
     * to the session in force after that call.
     */
    fun handleRequestedStateOnEntry(sendEvent: (Event) -> Unit) {
        endContentSession(sendEvent)
        onNewContentSessionRequested?.invoke(contentSessionManager.currentSession().id)

        val session = contentSessionManager.currentSession()
        metadata.put(MetaData.Type.CONTENT_SESSION_ID to session.id)
        fluxData.put(FluxData.Type.CONTENT_SESSION_START_TS_MS to session.time)

        // The request count is kept on the global store, so it keeps growing across content
        // sessions, and the new value goes into the MediaRequest event.
        globalPrefStore.ctRequestedCount = globalPrefStore.ctRequestedCount + 1
        sendEvent(
            Event.Type.MediaRequest.toContentEvent(
                fluxData = hashMapOf(
                    Pair(
                        FluxData.Type.NUM_REQUESTS_CONTENT.value, globalPrefStore.ctRequestedCount
                    )
                )
            )
        )
        logger.d("Media Requested ${contentSessionManager.currentSession().id} ")
    }

    fun handleBufferingStateOnEntry(transition: Transition, sendEvent: (Event) -> Unit) {
        // A stall is counted only when buffering interrupts PLAYING. Buffering entered from any
        // other state, such as the first load, sends BufferStart without StallStarted and leaves
        // isStalling false.
        prefStore.isStalling = transition.oldState == State.Content.PLAYING
        if (prefStore.isStalling) {
            fluxData.increaseCounter(FluxData.Type.STALL_COUNT_CONTENT)
            sendEvent(Event.Type.StallStarted.toContentEvent())
        }
        sendEvent(Event.Type.BufferStart.toContentEvent())
    }

    fun adBufferingStateOnEntry(transition: Transition, sendEvent: (Event) -> Unit) {
        // The ad version of the content buffering rule: only a move from State.Ad.PLAYING counts
        // as a stall, and it is counted under STALL_COUNT_ADS.
        prefStore.isStalling = transition.oldState == State.Ad.PLAYING

        if (prefStore.isStalling) {
            fluxData.increaseCounter(FluxData.Type.STALL_COUNT_ADS)
            sendEvent(Event.Type.StallStarted.toAdEvent())
        }
        sendEvent(Event.Type.BufferStart.toAdEvent())
    }

    fun playingStateOnEntry(sendEvent: (Event) -> Unit) {
        // isContentStarted is cleared only by endContentSession, so PlaybackStart and the
        // played-count increment happen once per content session, however many times PLAYING is
        // re-entered after pauses or buffering.
        if (!prefStore.isContentStarted) {
            prefStore.isContentStarted = true
            if (prefStore.ctPlayingPos == 0L) prefStore.ctPosUpdateTime = Time.now()
            globalPrefStore.ctPlayedCount = globalPrefStore.ctPlayedCount + 1
            fluxData.put(FluxData.Type.PLAY_HEAD_POSITION to 0L)
            // If getEventTimeSince is null, for example after reset(), timeSince is 0 and both
            // startup values become the negated totals. Worked example: timeSince 5000,
            // totalAdBreakTime 3000 and totalAdPlaybackTime 2500 give a content startup of 2000
            // and a total startup of 2500.
            val timeSince = getEventTimeSince?.invoke(Event.Type.MediaRequest) ?: 0L
            sendEvent(
                Event.Type.PlaybackStart.toContentEvent(
                    metadata = hashMapOf(
                        Pair(
                            MetaData.Type.STARTUP_DURATION_CONTENT_MS.value,
                            timeSince - prefStore.totalAdBreakTime
                        ),
                        Pair(
                            MetaData.Type.STARTUP_DURATION_TOTAL_MS.value,
                            timeSince - prefStore.totalAdPlaybackTime
                        )
                    ),
                    fluxData = hashMapOf(
                        Pair(
                            FluxData.Type.NUMBER_OF_VIDEOS_PLAYED.value,
                            globalPrefStore.ctPlayedCount
                        )
                    )
                )
            )
        }

        prefStore.ctPlayingPos = (fluxData.get(FluxData.Type.PLAY_HEAD_POSITION) as Long?) ?: 0L
        sendEvent(Event.Type.Playing.toContentEvent())

        // Resume is sent only when a content pause was recorded, and the flag is cleared first so
        // that re-entering PLAYING cannot repeat it.
        if (prefStore.isContentPaused) {
            prefStore.isContentPaused = false
            sendEvent(Event.Type.Resume.toContentEvent())
        }
        // Heartbeat Start Trigger
        configStore.get()?.let {
            val interval = it.heartbeatIntervalMs
            // A heartbeat is scheduled only if none is pending (value 0 or below). An existing
            // future schedule is left alone, so resuming does not push it back. With an interval
            // of 10000 and now at 50000, the next heartbeat is at 60000.
            if (prefStore.nextHeartbeatTime <= 0) {
                val nextTs = Time.now() + interval
                prefStore.nextHeartbeatTime = nextTs
                prefStore.activeSinceLastHeartbeat = false
            }
        }
    }

    /**
     * Clearing the position on exit means the 0L check on the next entry is false until the
     * position is written again.
     */
    fun playingStateOnExit() {
        prefStore.ctPlayingPos = null
    }

    fun adPlayingStateOnEntry(sendEvent: (Event) -> Unit) {
        // Call to Ad Handlers on Playing
        val ts = Time.now()
        prefStore.adPosUpdateTime = ts
        if (!prefStore.isAdStarted) {
            adPlaybackStarted(sendEvent, ts)
        }
        if (prefStore.isAdPaused) {
            prefStore.isAdPaused = false
            sendEvent(Event.Type.Resume.toAdEvent(ts))
            playbackEvents?.invoke(DzPlaybackEvent.RESUME)
        }
    }

    private fun adPlaybackStarted(sendEvent: (Event) -> Unit, timestamp: Long) {
        // Fire ad start at specific time not with built-in time
        prefStore.isAdStarted = true
        prefStore.isPlayingAd = true
        // The ads-played count goes to the global flux store, but the ad-break-played count goes
        // to the per-session fluxData.
        globalFlux.increaseCounter(FluxData.Type.NUMBER_OF_ADS_PLAYED)
        fluxData.increaseCounter(FluxData.Type.NUMBER_OF_ADS_BREAK_PLAYED)
        sendEvent(Event.Type.PlaybackStartAd.toAdEvent(timestamp))
    }

    fun pausedStateOnEntry(sendEvent: (Event) -> Unit) {
        // The guard stops a repeated PAUSED entry from sending a second Pause. The flag it sets is
        // what lets playingStateOnEntry send Resume.
        if (!prefStore.isContentPaused) {
            prefStore.isContentPaused = true
            sendEvent(Event.Type.Pause.toContentEvent(Time.now()))
        }
    }

    /**
     * The ad session is ended and onAdComplete runs before the ad flags are cleared. This way the
     * next ad's PLAYING entry finds isAdStarted false and reports PlaybackStartAd again.
     */
    fun adCompletedStateOnEntry(sendEvent: (Event) -> Unit) {
        sendEvent(Event.Type.PlaybackCompletedAd.toAdEvent())
        adSessionManager.endSession()
        onAdComplete?.invoke()
        prefStore.isAdStarted = false
        prefStore.isPlayingAd = false
        prefStore.isAdLoaded = false
    }

    fun adSkippedStateOnEntry(sendEvent: (Event) -> Unit) {
        sendEvent(Event.Type.AdSkip.toAdEvent())
        onAdSkip?.invoke()
    }

    fun seekingContentStateOnEntry(
        metadata: HashMap<String, Any>,
        sendEvent: (Event) -> Unit
    ) {
        val ts = Time.now()
        // The caller's map is copied into a new HashMap, so later changes the caller makes to it
        // do not alter the event that was sent.
        sendEvent(Event.Type.SeekEnd.toContentEvent(ts, metadata = HashMap(metadata)))
    }

    fun seekingAdStateOnEntry(
        metadata: HashMap<String, Any>,
        sendEvent: (Event) -> Unit
    ) {
        val ts = Time.now()
        sendEvent(Event.Type.SeekEnd.toAdEvent(ts, metadata = HashMap(metadata)))
    }

    fun adBreakEndedStateOnEntry(sendEvent: (Event) -> Unit) {
        // The ad-break session ends before AdBreakEnd is sent and before onAdBreakEnded runs.
        adBreakSessionManager.endSession()
        sendEvent(Event.Type.AdBreakEnd.toAdEvent())
        onAdBreakEnded?.invoke()
    }

    fun adPausedStateOnEntry(sendEvent: (Event) -> Unit) {
        // Same guard as the content pause. Besides the Pause event, it reports
        // DzPlaybackEvent.PAUSE through playbackEvents, which is null-safe after reset().
        if (!prefStore.isAdPaused) {
            prefStore.isAdPaused = true
            sendEvent(Event.Type.Pause.toAdEvent())
            playbackEvents?.invoke(DzPlaybackEvent.PAUSE)
        }
    }

    fun handleBufferingStateOnExit(sendEvent: (Event) -> Unit) {
        val now = Time.now()
        // BufferEnd, StallEnded and MediaLoaded share one timestamp. MediaLoaded is sent only when
        // buffering ends before the first content PlaybackStart.
        sendEvent(Event.Type.BufferEnd.toContentEvent(now))
        if (prefStore.isStalling) sendEvent(Event.Type.StallEnded.toContentEvent(now))
        if (!prefStore.isContentStarted) sendEvent(Event.Type.MediaLoaded.toContentEvent(now))
        // Called while the state still reads as buffering and the stall flag is still set, so the
        // time up to now is added to the buffer and stall totals.
        updateDurations()
        prefStore.isStalling = false
    }

    fun adBufferingStateOnExit(sendEvent: (Event) -> Unit) {
        // Same as the content exit but with no MediaLoaded. isStalling is cleared only after
        // updateDurations has counted the stall time.
        val now = Time.now()
        sendEvent(Event.Type.BufferEnd.toAdEvent(now))
        if (prefStore.isStalling) sendEvent(Event.Type.StallEnded.toAdEvent(now))
        updateDurations()
        prefStore.isStalling = false
    }

    fun contentCompletedStateOnEntry(sendEvent: (Event) -> Unit) {
        sendEvent(Event.Type.PlaybackCompleted.toContentEvent())
        playbackEvents?.invoke(DzPlaybackEvent.END)
    }

    fun stoppedStateOnEntry(sendEvent: (Event) -> Unit) {
        // The session is ended before Stop is sent, so a later endContentSession sees no live
        // session and does not send Stop twice.
        contentSessionManager.endSession()
        sendEvent(Event.Type.Stop.toContentEvent())
    }

    fun handleErrorStateOnEntry(payload: HashMap<String, Any>, sendEvent: (Event) -> Unit) {
        // The content error counter is raised first, then sumOf is called with NUMBER_OF_ERRORS
        // and both per-kind counters so the total follows the new count. The session ends only
        // after the Error event has gone out.
        globalFlux.increaseCounter(FluxData.Type.NUMBER_OF_ERRORS_CONTENT)
        globalFlux.sumOf(
            FluxData.Type.NUMBER_OF_ERRORS, listOf(
                FluxData.Type.NUMBER_OF_ERRORS_AD,
                FluxData.Type.NUMBER_OF_ERRORS_CONTENT
            )
        )
        sendEvent(Event.Type.Error.toContentEvent(metadata = HashMap(payload)))
        contentSessionManager.endSession()
    }

    fun handleAdErrorStateOnEntry(payload: HashMap<String, Any>, sendEvent: (Event) -> Unit) {
        // Unlike the content error path, the ad session is ended before the counters change and
        // before the Error event is sent.
        adSessionManager.endSession()
        globalFlux.increaseCounter(FluxData.Type.NUMBER_OF_ERRORS_AD)
        globalFlux.sumOf(
            FluxData.Type.NUMBER_OF_ERRORS, listOf(
                FluxData.Type.NUMBER_OF_ERRORS_AD,
                FluxData.Type.NUMBER_OF_ERRORS_CONTENT
            )
        )
        sendEvent(Event.Type.Error.toAdEvent(metadata = HashMap(payload)))
    }

    /**
     * Updates Total Time Durations including : stall, pause and buffer durations.
     */
    fun updateDurations(timestamp: Long = Time.now()) {
        // The gap is measured from the previous call to this method, whatever state was active
        // then.
        val timeDiff = timestamp - prefStore.lastDurUpdateTime
        // Gaps that are negative or above 2000 ms are handed to durationAbnormalityLogger and are
        // not added to any total. A gap of exactly 0 adds nothing. Either way the baseline still
        // moves forward at the end. Example: last 10000 and now 13000 gives 3000, which is
        // skipped.
        if (timeDiff !in 0..2000) {
            durationAbnormalityLogger(timeDiff)
        } else if (timeDiff > 0) {
            // The state read here is prefStore.currState at the moment of the call, so callers
            // must update durations before the stored state changes. States not listed here add
            // nothing.
            when {
                prefStore.currState == State.Content.PAUSED -> updateDurationsInStore(
                    contentSpecificDuration = FluxData.Type.PAUSE_DURATION_CONTENT_MS,
                    elapsed = timeDiff, FluxData.Type.PAUSE_DURATION_MS
                )

                prefStore.currState == State.Ad.PAUSED -> updateDurationsInStore(
                    contentSpecificDuration = FluxData.Type.PAUSE_DURATION_ADS_MS,
                    elapsed = timeDiff, FluxData.Type.PAUSE_DURATION_MS
                )

                prefStore.currState == State.Content.BUFFERING -> {
                    // Example: last 10000 and now 11500 while stalling in content buffering adds
                    // 1500 to the content and overall stall totals, and then 1500 to the content
                    // and overall buffer totals.
                    if (prefStore.isStalling) {
                        updateDurationsInStore(
                            FluxData.Type.STALL_DURATION_CONTENT_MS, timeDiff, FluxData.Type.STALL_DURATION_MS
                        )
                    }
                    updateDurationsInStore(
                        contentSpecificDuration = FluxData.Type.BUFFER_DURATION_CONTENT_MS,
                        elapsed = timeDiff, overallDuration = FluxData.Type.BUFFER_DURATION_MS
                    )
                }

                prefStore.currState == State.Ad.BUFFERING -> {
                    if (prefStore.isStalling) {
                        updateDurationsInStore(
                            FluxData.Type.STALL_DURATION_ADS_MS, timeDiff, FluxData.Type.STALL_DURATION_MS
                        )
                    }
                    updateDurationsInStore(
                        contentSpecificDuration = FluxData.Type.BUFFER_DURATION_ADS_MS,
                        elapsed = timeDiff, overallDuration = FluxData.Type.BUFFER_DURATION_MS
                    )
                }
            }
        }
        // The baseline is always reset, so a skipped abnormal gap is not counted again on the next
        // call.
        prefStore.lastDurUpdateTime = timestamp
    }

    /**
     * Adds the elapsed time to both the specific and the overall flux duration.
     */
    private fun updateDurationsInStore(
        contentSpecificDuration: FluxData.Type,
        elapsed: Long,
        overallDuration: FluxData.Type
    ) {
        // Both keys get the same elapsed value, so each overall total is the sum of its content
        // and ad parts.
        fluxData.updateDuration(contentSpecificDuration, elapsed)
        fluxData.updateDuration(overallDuration, elapsed)
    }

    /**
     * Ends the current content session, sending Stop if it was still alive.
     */
    private fun endContentSession(sendEvent: (Event) -> Unit) {
        // Liveness is read before endSession runs, because after it the manager could no longer
        // tell whether a Stop is owed.
        val wasAlive = contentSessionManager.isAlive()
        contentSessionManager.endSession()
        if (wasAlive) sendEvent(Event.Type.Stop.toContentEvent())
        // Clearing this flag makes the next PLAYING entry count as a new start.
        prefStore.isContentStarted = false
    }

    /**
     * Assigns callback handlers to null.
     */
    fun reset() {
        // Only the callbacks are cleared; stores and session managers are not touched. Later
        // handler calls still send events and update state, but they skip every callback, and
        // getEventTimeSince then gives 0.
        onNewContentSessionRequested = null
        onNewAdSessionRequested = null
        onAdComplete = null
        onAdBreakEnded = null
        playbackEvents = null
        onAdSkip = null
        getEventTimeSince = null
        logger.d("StateTransitionProcessor disposed, all callbacks cleared.")
    }
}
