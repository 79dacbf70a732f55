/*
 * Bridges a concrete player integration to the analytics pipeline: subclasses supply live readings
 * through the abstract properties and call hooks such as setState, onAdEvent, onAdError and
 * onTrackChange, and this class turns them into Events. Every outgoing event goes through
 * sendEvent, which first refreshes player metadata and flux values (playback, pause and engagement
 * durations, time-since values) from the state machine and the stores, then hands the event to the
 * base context. A repeating timer, started whenever a config is applied, drives onRoutineJobCheck,
 * which updates durations, heartbeats, content milestones and playback listeners. Milestone and
 * qualified-view trackers take their targets from the config and emit through a proxy whose
 * delegate is sendEvent. onDestroy unregisters, resets and closes all of these, and nulls the
 * heartbeat, processor and state environment.
 */
package io.pritenix.sdk

import io.pritenix.sdk.ad.AdManager
import io.pritenix.sdk.ad.DzAdEvent
import io.pritenix.sdk.ad.DzAdEventType
import io.pritenix.sdk.ad.isFirstAd
import io.pritenix.sdk.data.memory.*
import io.pritenix.sdk.data.memory.ConfigCallback
import io.pritenix.sdk.data.memory.ConfigStore
import io.pritenix.sdk.data.memory.MetaDataStore
import io.pritenix.sdk.data.memory.PreferenceStore
import io.pritenix.sdk.domain.SessionManager
import io.pritenix.sdk.domain.StateTransitionProcessor
import io.pritenix.sdk.domain.TimerListener
import io.pritenix.sdk.domain.TimerState
import io.pritenix.sdk.domain.heartbeat.HeartBeat
import io.pritenix.sdk.domain.milestones.CloseableMilestoneListener
import io.pritenix.sdk.domain.milestones.Milestone
import io.pritenix.sdk.domain.milestones.MilestoneImp
import io.pritenix.sdk.domain.milestones.MilestoneListener
import io.pritenix.sdk.domain.milestones.QualifiedMilestoneImp
import io.pritenix.sdk.domain.milestones.QualifiedViewListener
import io.pritenix.sdk.logs.logger
import io.pritenix.sdk.model.AppConfig
import io.pritenix.sdk.model.Event
import io.pritenix.sdk.model.FluxData
import io.pritenix.sdk.model.Media
import io.pritenix.sdk.model.MetaData
import io.pritenix.sdk.model.VideoType
import io.pritenix.sdk.model.toAdEvent
import io.pritenix.sdk.model.toEvent
import io.pritenix.sdk.stateMachine.StateMachine
import io.pritenix.sdk.stateMachine.StateMachineImp
import io.pritenix.sdk.stateMachine.StateTransitionListener
import io.pritenix.sdk.stateMachine.adPlayingStateTime
import io.pritenix.sdk.stateMachine.defineAndProcessStates
import io.pritenix.sdk.stateMachine.timeSync.model.State
import io.pritenix.sdk.time.Time
import io.pritenix.sdk.utils.AdapterCallbackListener
import io.pritenix.sdk.utils.DurationsManager
import io.pritenix.sdk.utils.DzPlaybackEvent
import io.pritenix.sdk.utils.SendEventProxy
import io.pritenix.sdk.utils.dividedBy

import org.koin.core.qualifier.named
import org.koin.mp.KoinPlatformTools

/**
 * The base context must be a BaseContextImp: init reaches spaceImp, which throws
 * IllegalArgumentException for any other implementation, so construction fails at once.
 */
abstract class DzAdapter(baseContext: BaseContext) :
    ConfigCallback, TimerListener, MilestoneListener, QualifiedViewListener,
    StateTransitionListener {


    /**
     * Resolved on first access. sendEvent writes the SDK version into it before every event.
     */
    private val globalStore: MetaDataStore by lazy(
        KoinPlatformTools.defaultLazyMode(),
        DzAdapterSpecialInlinedInjectDefaultClosure(null, null)
    )
    /**
     * Resolved on first access, which already happens in init when this adapter registers as a
     * config listener.
     */
    private val configStore: ConfigStore by lazy(
        KoinPlatformTools.defaultLazyMode(),
        DzAdapterSpecialInlinedInjectDefaultClosure2(null, null)
    )
    /**
     * Supplies the per-state times behind the playback and pause durations, and the current state
     * stored after each setState.
     */
    private val stateMachine: StateMachine = StateMachineImp()
    /**
     * Content, ad and ad-break sessions are tracked separately. isSessionAlive looks only at
     * content and ad, while the ad-break session only supplies AD_BREAK_ID.
     */
    private val contentSessionManager = SessionManager()
    private val adSessionManager = SessionManager()
    private val adBreakSessionManager = SessionManager()
    /**
     * Per-session flags such as isPlayingAd, isAdLoaded, isMuted, heartbeatCount and currState. It
     * is cleared when a new content session starts and on destroy.
     */
    private val prefStore = PreferenceStore()
    /**
     * A separate store resolved under the "GLOBAL_PREF_MANAGER" qualifier. It is only passed on to
     * the state transition processor.
     */
    private val globalPrefStore: PreferenceStore by lazy(
        KoinPlatformTools.defaultLazyMode(),
        DzAdapterSpecialInlinedInjectDefaultClosure3(named("GLOBAL_PREF_MANAGER"), null)
    )
    private val adManager = AdManager()
    private val baseContext: BaseContext
    /**
     * Notified in insertion order by checkIfPlaybackChanged and onPlaybackEvent. add does no
     * duplicate check, so a listener added twice is called twice.
     */
    private val playbackCallbacks: MutableList<AdapterCallbackListener> = ArrayList()
    /**
     * The two MilestoneImp trackers take percent targets and get progress against a total. The two
     * qualified-view trackers are fed elapsed seconds with 0 as the total.
     */
    private val adMilestone: Milestone = MilestoneImp()
    private val contentMilestone: Milestone = MilestoneImp()
    private val qualifiedView: Milestone = QualifiedMilestoneImp()
    private val adQualifiedView: Milestone = QualifiedMilestoneImp()
    /**
     * Milestone listeners emit through this proxy instead of calling sendEvent directly. The proxy
     * is closed in onDestroy together with those listeners.
     */
    private val sendProxy = SendEventProxy().also {
        it.delegate = { event -> sendEvent(event) }
    }

    /**
     * Each listener turns the reached value into an Event, with MILESTONE_PERCENT or
     * QUALIFIED_VIEW_SEC metadata, and forwards it through sendProxy.
     */
    private val adMilestoneListener: CloseableMilestoneListener
    private val contentMilestoneListener: CloseableMilestoneListener
    private val qualifiedViewListener: CloseableMilestoneListener
    private val adQualifiedViewListener: CloseableMilestoneListener

    /**
     * Nullable so that onDestroy can drop them.
     */
    private var heartBeat: HeartBeat? = null
    private var stateEventProcessor: StateTransitionProcessor? = null
    private var env: StateEnv? = null

    init {
        this.baseContext = baseContext
        adMilestoneListener = CloseableMilestoneListener(
            { milestone: Int ->
                Event.Type.Milestone.toEvent(metadata = hashMapOf(MetaData.Type.MILESTONE_PERCENT.value to milestone))
            },
            { event: Event -> this.sendProxy.send(event) })
        contentMilestoneListener = CloseableMilestoneListener(
            { milestone: Int ->
                Event.Type.Milestone.toEvent(metadata = hashMapOf(MetaData.Type.MILESTONE_PERCENT.value to milestone))
            },
            { event: Event -> this.sendProxy.send(event) })
        qualifiedViewListener = CloseableMilestoneListener(
            { seconds: Int ->
                Event.Type.QualifiedView.toEvent(metadata = hashMapOf(MetaData.Type.QUALIFIED_VIEW_SEC.value to seconds))
            },
            { event: Event -> this.sendProxy.send(event) })
        adQualifiedViewListener = CloseableMilestoneListener(
            { seconds: Int ->
                Event.Type.QualifiedView.toEvent(metadata = hashMapOf(MetaData.Type.QUALIFIED_VIEW_SEC.value to seconds))
            },
            { event: Event -> this.sendProxy.send(event) })
        // The interval is read from the current config on every call and is 0 when no config is
        // stored. The predicate turns true once neither the content nor the ad session is alive.
        heartBeat = HeartBeat(
            this::fireHeartbeatEvent,
            { currentConfigDto?.heartbeatIntervalMs ?: 0L },
            { !isSessionAlive },
            { isPlaying }
        )
        // Registration precedes the direct config check below. A config already in the store is
        // applied at once, which sets the milestone targets and starts the timer without waiting
        // for onConfigSaved.
        spaceImp.addTimerListener(this)
        configStore.addConfigListener(this)
        adMilestone.addMilestone(adMilestoneListener)
        contentMilestone.addMilestone(contentMilestoneListener)
        qualifiedView.addMilestone(qualifiedViewListener)
        adQualifiedView.addMilestone(adQualifiedViewListener)
        configStore.get()?.let {
            onConfigArrived(it)
        }
        // The processor shares the session managers, both preference stores, the config store and
        // the flux and metadata stores with this adapter, plus callbacks bound to this instance.
        stateEventProcessor =
            StateTransitionProcessor(
                contentSessionManager,
                adSessionManager,
                adBreakSessionManager,
                prefStore,
                globalPrefStore,
                configStore,
                spaceImp.fluxData,
                spaceImp.globalFluxData,
                spaceImp.metadataStore,
                DzAdapterClosure6(this),
                DzAdapterClosure7(this),
                DzAdapterClosure8(this),
                DzAdapterClosure9(this),
                DzAdapterClosure10(this),
                DzAdapterClosure11(this),
                DzAdapterClosure12(this)
            )
        // Keeping the environment in env lets onDestroy detach its processor and sender
        // afterwards.
        val stateEnv = StateEnv(stateEventProcessor) { sendEvent(it) }
        env = stateEnv

        // Runs last in init, once the processor, heartbeat and milestone wiring all exist.
        stateMachine.defineAndProcessStates(stateEnv)
    }

    /**
     * The parameter is not read. Player metadata, state-machine history, per-session flux data and
     * preferences are all cleared, then milestone targets are set again from the stored config, if
     * there is one.
     */
    internal fun startNewContentSession(it: String) {
        clearPlayerInfo()
        stateMachine.clearHistory()
        spaceImp.fluxData.clear()
        prefStore.clear()
        configStore.get()?.let {
            updateMilestones(it)
        }
    }

    internal fun onNewAdSessionRequested(it: String) {}

    /**
     * Read from the base context once and cached for the adapter's lifetime.
     */
    val id: String by lazy { this.baseContext.id }
    /**
     * Not cached here: every get and set goes straight to the base context.
     */
    var metadata: Map<String, Any>
        get() = this.baseContext.getMetadata()
        set(value) {
            this.baseContext.setMetadata(value)
        }


    fun clearMetadata() {
        this.baseContext.clearMetadata()
    }

    fun generateEvent(name: String, payload: Map<String, Any>) {
        this.baseContext.generateEvent(name, payload)
    }

    @Deprecated(
        message = "API warning - Please don't use it directly",
        replaceWith = ReplaceWith("Pritenix.removeContext()")
    )
    /**
     * STOPPED is set first, while the state machine, processor and environment are still wired.
     * After that the sessions end, the trackers are detached, reset and closed, and the player
     * fields go back to their defaults.
     */
    open fun onDestroy() {
        setState(State.Content.STOPPED)
        baseContext.onDestroy()
        stateMachine.finish()
        contentSessionManager.endSession()
        adSessionManager.endSession()
        prefStore.clear()
        stateMachine.finish()
        adMilestone.removeMilestone(adMilestoneListener)
        contentMilestone.removeMilestone(contentMilestoneListener)
        qualifiedView.removeMilestone(qualifiedViewListener)
        adQualifiedView.removeMilestone(adQualifiedViewListener)
        adMilestone.reset()
        contentMilestone.reset()
        qualifiedView.reset()
        adQualifiedView.reset()
        stateEventProcessor?.reset()
        adMilestoneListener.close()
        contentMilestoneListener.close()
        qualifiedViewListener.close()
        adQualifiedViewListener.close()
        sendProxy.close()
        heartBeat?.stopHeartbeat()
        heartBeat = null
        isLive = null
        adDuration = 0
        width = 0
        height = 0
        // Only these two global counters are cleared. Global error counters survive destruction.
        resetGlobalPref()
        env?.processor = null
        env?.sender = null
        env = null
        playbackCallbacks.clear()
        configStore.removeConfigListener(this)
        spaceImp.removeTimerListener(this)
        stateEventProcessor = null
        // Set only here, as the last step of teardown.
        isDestroyed = true
        logger.v("Context destroyed")

    }

    /**
     * Clears the content-request count and the videos-played count from the global flux store.
     */
    private fun resetGlobalPref() {
        listOf(
            FluxData.Type.NUM_REQUESTS_CONTENT,
            FluxData.Type.NUMBER_OF_VIDEOS_PLAYED
        ).forEach {
            spaceImp.globalFluxData.clear(it)
        }
    }

    /** @suppress */
    fun sendEvent(event: Event) {
        // Order matters: version, media type, player metadata, flux durations and time-since
        // values are written to the stores first. The store sections are then copied into the
        // event, so it carries fresh values. Any Throwable is logged and swallowed, and if it
        // comes before spaceImp.sendEvent the event is not dispatched.
        try {
            globalStore.put(MetaData.Type.DZ_SDK_VERSION to sdkVersion)
            defineVideoType(event.videoType)
            calculatePlayerData()
            calculateFluxData()
            updateTimeStamps()
            addMetadataInfo(event)
            spaceImp.sendEvent(event)
        } catch (t: Throwable) {
            logger.e(t.message ?: "Unable to calculate stamps" + t.message)
        }
    }



    /**
     * The event's own video type wins. Otherwise it is derived from the ad and content flags, and
     * when both are null MEDIA_TYPE keeps its previous value.
     */
    private fun defineVideoType(mediaType: VideoType?) {
        (mediaType ?: videoType)?.apply {
            setMetaData(MetaData.Type.MEDIA_TYPE to this.name)
        }
    }

    private fun addMetadataInfo(event: Event) {
        // putAll merges, so keys already present in the event's player, video or ad maps are
        // overwritten by the stored values.
        event.apply {
            player.putAll(spaceImp.metadataStore.player())
            video.putAll(spaceImp.metadataStore.video())
            ad.putAll(spaceImp.metadataStore.ad())
        }
    }

    /**
     * Totals are sums of the content and ad parts. For example, 40000 content and 15000 ad playing
     * time give PLAYBACK_DURATION 55000. Pause totals are built the same way.
     */
    private fun calculateFluxData() {
        val contentPlayingDuration = stateMachine.stateTime(State.Content.PLAYING)
        val adPlayingDuration = stateMachine.adPlayingStateTime()
        setFluxData(FluxData.Type.PLAYBACK_DURATION_CONTENT_MS to contentPlayingDuration)
        setFluxData(FluxData.Type.PLAYBACK_DURATION_ADS to adPlayingDuration)
        setFluxData(FluxData.Type.PLAYBACK_DURATION to (contentPlayingDuration + adPlayingDuration))


        val contentPauseDuration = stateMachine.stateTime(State.Content.PAUSED)
        val adPauseDuration = stateMachine.stateTime(State.Ad.PAUSED)
        setFluxData(FluxData.Type.PAUSE_DURATION_ADS_MS to adPauseDuration)
        setFluxData(FluxData.Type.PAUSE_DURATION_CONTENT_MS to contentPauseDuration)
        setFluxData(FluxData.Type.PAUSE_DURATION_MS to (contentPauseDuration + adPauseDuration))
        setFluxData(FluxData.Type.VOLUME_LEVEL to volume)
        setFluxData(FluxData.Type.PLAYBACK_RATE to speed)
        setFluxData(FluxData.Type.ENGAGEMENT_DURATION to calculateEngagementDuration())
        setFluxData(FluxData.Type.BUFFER_LENGTH_MS to bufferDuration)
    }

    /**
     * Elapsed time since the engagement start recorded in DurationsManager, or 0 when none is
     * recorded.
     */
    private fun calculateEngagementDuration(): Long {
        return DurationsManager.engagementDuration?.let {
            Time.now() - it
        } ?: 0L

    }

    fun setFluxData(fd: FluxData) {
        spaceImp.fluxData.put(fd)
    }

    /**
     * The caller chooses T. onTrackChange reads BITRATE as Int and treats a missing value as 0.
     */
    private fun <T> getFluxData(type: FluxData.Type): T? {
        return spaceImp.fluxData[type]
    }



    protected fun setMetaData(md: MetaData) {
        spaceImp.metadataStore.put(md)
    }

    /**
     * Unlike the pair overload, a null value is skipped, so the stored value stays as it was.
     */
    protected fun setMetaData(type: MetaData.Type, data: Any?) {
        data?.apply {
            spaceImp.metadataStore.put(MetaData(type,this))
        }

    }

    /**
     * prefStore.currState is updated only after the state machine accepts the state. Failures are
     * logged and swallowed, so callers never see an exception and currState keeps its old value.
     */
    internal fun setState(state: State, payload: HashMap<String, Any> = hashMapOf()) {
        try {
            stateMachine.setState(state, payload)
            onStateTransition(stateMachine.currentState)
        } catch (t: Throwable) {
            logger.e(t.message ?: "Unable to set state" + t.message)
        }
    }

    /**
     * Public and mutable. Within this class it is set only by onDestroy.
     */
    var isDestroyed: Boolean = false




/**
     * Triggered for all Ad Events
     * Player must pass the event
     *
     * @param adEvent, instance of DzAdEvent, reference to dzAdEvent enum
     */



fun onAdEvent(adEvent: DzAdEvent) {

    // On STARTED, the ad-break id is written before the state change, and Break.STARTED is set
    // only for the first ad of a break. After the switch, every event type goes through the LOADED
    // check, the ad manager and ad milestone validation, in that order.
    when(adEvent.type) {
        DzAdEventType.STARTED -> {
            populateAdBreakInfo()
            if (adEvent.ad?.isFirstAd() == true) {
                setState(State.Ad.Break.STARTED)
            }
            populateAdInfo(adEvent)
        }

        else -> {

        }
    } .also {
        // The isAdLoaded flag is cleared again by onAdSkip.
        if(adEvent.type == DzAdEventType.LOADED) {
            prefStore.isAdLoaded = true
        }
    }
    // The callbacks let the ad manager send events, put content back to PLAYING only if the player
    // is still playing, and run the skip cleanup.
    this.adManager.processAdEvent(
        adEvent,
        { sendEvent(it) },
        { if (isPlaying) setState(State.Content.PLAYING) },
        { onAdSkip() },
        DzAdapterOnAdEventClosure(this)
    )
    // The ASK_PLAYER_FOR_AD_PLAYHEAD progress value means the player's own playhead is used
    // instead. A null ad or progress counts as 0.
    validateAdMilestones(if (adEvent.ad?.progress == ASK_PLAYER_FOR_AD_PLAYHEAD) this@DzAdapter.playHeadDuration else adEvent.ad?.progress
        ?: 0)
}

/**Triggered when an ad error occurred
 */

fun onAdError(message: String, code: Int) {
    // The total is recomputed from both parts after the ad counter rises. For example, 2 ad errors
    // and 1 content error give NUMBER_OF_ERRORS 3.
    this.spaceImp.globalFluxData.increaseCounter(FluxData.Type.NUMBER_OF_ERRORS_AD) //update ad error
    this.spaceImp.globalFluxData.sumOf(
        FluxData.Type.NUMBER_OF_ERRORS,
        listOf(
            FluxData.Type.NUMBER_OF_ERRORS_AD,
            FluxData.Type.NUMBER_OF_ERRORS_CONTENT
        )
    ) // update all the error count.
    // Sent through sendEvent, so the error event carries the same refreshed metadata as any other
    // event.
    this.sendEvent(
        Event.Type.AdError.toAdEvent(
            metadata = hashMapOf(
                MetaData.Type.ERROR_CODE.value to code,
                MetaData.Type.ERROR_MSG.value to message
            )
        )
    )
}


/**
 * Set by populateAdInfo and reset to 0 by clearAdInfo and onDestroy. It is the total against which
 * ad percent milestones are measured.
 */
protected var adDuration: Long = 0
    private set

/**
 * Triggered when ad skipped
 */
internal fun onAdSkip() {
    // Ends only the ad session. The ad-break session and AD_BREAK_ID are left in place.
    clearAdInfo()
    prefStore.isAdStarted = false
    prefStore.isPlayingAd = false
    prefStore.isAdLoaded = false
    adSessionManager.endSession()
}

private fun populateAdBreakInfo() {
    // Uses whichever ad-break session the manager currently holds.
    setMetaData(MetaData.Type.AD_BREAK_ID to adBreakSessionManager.currentSession().id)
}


/**
 * The playhead last reported to playback listeners. Listeners are notified only when the playhead
 * differs from it.
 */
private var lastPlayHeadDuration: Long = 0
/**
 * Stays null until a subclass calls setIsLive. While null, STREAMING_TYPE is not written, content
 * percent milestones are skipped and vodDurationMs is 0.
 */
private var isLive: Boolean? = null




/**
 * A volume of 0 goes through the mute path first, so Mute is sent before VolumeChange.
 */
protected open fun onVolumeChanged(playerVolume: Long) {
    onMuteChange(playerVolume == 0L)
    sendEvent(Event.Type.VolumeChange.toEvent())
}

/**
 * Unmute requires an earlier mute and a volume above 0. For example, volume 0 sends Mute, then 50
 * sends Unmute, and a later 60 sends neither.
 */
protected open fun onMuteChange(mute: Boolean) {
    if (mute) {
        prefStore.isMuted = true
        sendEvent(Event.Type.Mute.toEvent())
    } else if (prefStore.isMuted && volume > 0f) {
        prefStore.isMuted = false
        sendEvent(Event.Type.Unmute.toEvent())
    }
}



/**
 * Called from init and on every saved config, so the timer is started again each time a config
 * arrives.
 */
private fun onConfigArrived(configDto: AppConfig) {
    updateMilestones(configDto)
    spaceImp.startTimer(200)
}

/**
 * A null list in the config leaves that tracker's previous target unchanged.
 */
private fun updateMilestones(configDto: AppConfig) {
    configDto.contentQv?.let { qualifiedView.setTarget(it) }
    configDto.adQv?.let { adQualifiedView.setTarget(it) }
    configDto.contentMilestones?.let { contentMilestone.setTarget(it) }
    configDto.adMilestones?.let { adMilestone.setTarget(it) }
}

/**
 * Set only through setPlayerDimensions and written as PLAYER_HEIGHT and PLAYER_WIDTH on every
 * event.
 */
private var width = 0
private var height = 0
/**
 * Runs on each timer tick: durations first, then the playhead flux value, heartbeat checks,
 * content milestones and listener notification.
 */
open fun onRoutineJobCheck() {
    stateEventProcessor?.updateDurations() //Based on timer
    updateRoutinePlayerData()
    heartBeat?.onPlayHeadUpdate()
    heartBeat?.checkHeartbeat()
    validateContentMilestones()
    checkIfPlaybackChanged()
}


/**
 * The window start is passed only for live streams and is null otherwise.
 */
private fun checkIfPlaybackChanged() {
    if (lastPlayHeadDuration != playHeadDuration) {
        playbackCallbacks.forEach {
            it.onPlaybackUpdate(
                playHeadDuration,
                if (isLive == true) currentWindowStart else null
            )

        }
        lastPlayHeadDuration = playHeadDuration
    }
}

private fun updateRoutinePlayerData() {
    // The millisecond playhead is passed through dividedBy(1000) before it is stored.
    setFluxData(FluxData.Type.PLAY_HEAD_POSITION to playHeadDuration.dividedBy(1000))
}

/**
 * Every value comes from spaceImp.getEventTimeSince for the given event type. BufferStart feeds
 * three keys and StallStarted feeds two.
 */
private fun updateTimeStamps() {
    setFluxData(FluxData.Type.TIME_SINCE_AD_BREAK_START to getTimeSince(Event.Type.AdBreakStart))
    setFluxData(FluxData.Type.TIME_SINCE_AD_PAUSED to getTimeSince(Event.Type.AdPause))
    setFluxData(FluxData.Type.TIME_SINCE_AD_STARTED to getTimeSince(Event.Type.PlaybackStartAd))
    setFluxData(FluxData.Type.TIME_SINCE_STARTED to getTimeSince(Event.Type.PlaybackStart))


    setFluxData(FluxData.Type.TIME_SINCE_BUFFER_START to getTimeSince(Event.Type.BufferStart))
    setFluxData(FluxData.Type.TIME_SINCE_BUFFER_START_MS to getTimeSince(Event.Type.BufferStart))
    setFluxData(FluxData.Type.TIME_SINCE_LAST_BUFFER_START_CONTENT_MS to getTimeSince(Event.Type.BufferStart))
    setFluxData(FluxData.Type.TIME_SINCE_LAST_HEARTBEAT to getTimeSince(Event.Type.Heartbeat))
    setFluxData(FluxData.Type.TIME_SINCE_LAST_MILESTONE to getTimeSince(Event.Type.Milestone))
    setFluxData(FluxData.Type.TIME_SINCE_LAST_RENDITION_CHANGE to getTimeSince(Event.Type.RenditionChange))
    setFluxData(FluxData.Type.TIME_SINCE_LAST_STALL_START_CONTENT_MS to getTimeSince(Event.Type.StallStarted))


    setFluxData(FluxData.Type.TIME_SINCE_PAUSED to getTimeSince(Event.Type.Pause))
    setFluxData(FluxData.Type.TIME_SINCE_REQUESTED to getTimeSince(Event.Type.MediaRequest))
    setFluxData(FluxData.Type.TIME_SINCE_SEEK_START to getTimeSince(Event.Type.SeekEnd))
    setFluxData(FluxData.Type.TIME_SINCE_STALL_START to getTimeSince(Event.Type.StallStarted))
}


internal fun getTimeSince(event: Event.Type): Long = spaceImp.getEventTimeSince(event)


/**
 * Nothing is tracked while an ad plays. Content percent milestones need a known VOD stream, while
 * the qualified view counts content playing time in seconds for live or unknown streams too.
 */
private fun validateContentMilestones() {
    val playTime = stateMachine.stateTime(State.Content.PLAYING)
    if (!prefStore.isPlayingAd && isLive == false) {
        contentMilestone.updateProgress(playHeadDuration, contentDurationMs)
        qualifiedView.updateProgress(playTime.dividedBy(1000), 0)
    } else if (!prefStore.isPlayingAd) {
        qualifiedView.updateProgress(playTime.dividedBy(1000), 0)
    }
}

/**
 * Ignored unless an ad is playing. Percent progress is measured against adDuration, and the
 * qualified view gets the progress divided by 1000.
 */
private fun validateAdMilestones(progress: Long) {
    if (prefStore.isPlayingAd) {
        adMilestone.updateProgress(progress, adDuration)
        adQualifiedView.updateProgress(progress.dividedBy(1000), 0)
    }
}

/**
 * The count is incremented before the event is built, so each heartbeat carries its own running
 * number.
 */
private fun fireHeartbeatEvent() {
    prefStore.heartbeatCount = prefStore.heartbeatCount + 1
    Event.Type.Heartbeat.toEvent(metadata = hashMapOf(MetaData.Type.HEARTBEAT_COUNT.value to prefStore.heartbeatCount))
        .also {
            sendEvent(it)
        }
}

/**
 * Read from the store on every access, so a newly saved config takes effect at once.
 */
private val currentConfigDto: AppConfig?
    get() = configStore.get()

/**
 * Read by this class whenever an event is prepared or a timer tick runs, so they should return
 * current player values.
 */
protected abstract val contentDurationMs: Long
protected abstract val bitrate: Int
protected abstract val audioBitrate: Int
protected abstract val isPlaying: Boolean
protected abstract val isMuted: Boolean
protected abstract val currentWindowStart: Double
protected abstract val currentMedia: Media?
protected abstract val isPause: Boolean
protected abstract val playHeadDuration: Long
protected abstract val volume: Int
protected abstract val speed: Float
protected abstract val playerName: String
protected abstract val defaultMuted: Boolean
protected abstract val playWhenReady: Boolean
protected abstract val bufferDuration: Long
protected abstract val sdkVersion: String




/**
 * Open, and called from sendEvent for every event. DEFAULT_MUTED and MUTED both come from isMuted.
 * Duration is stored in whole seconds, so 90500 becomes 90. ORIENTATION is written back from the
 * store only if present, and CASTING defaults to false.
 */
open fun calculatePlayerData() {
    setMetaData(MetaData.Type.READY_STATE to this.playWhenReady)
    setMetaData(MetaData.Type.PLAYER_NAME to this.playerName)
    isLive?.let {
        setMetaData(MetaData.Type.STREAMING_TYPE to if (it) "Live" else "VOD")
    }
    setMetaData(MetaData.Type.DURATION to this.contentDurationMs/1000) //seconds.
    setMetaData(MetaData.Type.DEFAULT_MUTED to this.isMuted)
    setMetaData(MetaData.Type.MUTED to this.isMuted)
    setMetaData(MetaData.Type.AUTOSTART to this.playWhenReady)
    setMetaData(MetaData.Type.CONTROLS to false)
    setMetaData(MetaData.Type.PLAYER_HEIGHT to this.height)
    setMetaData(MetaData.Type.PLAYER_WIDTH to this.width)
    setMetaData(MetaData.Type.ORIENTATION, spaceImp.metadataStore.get(MetaData.Type.ORIENTATION))
    setMetaData(MetaData.Type.PLAYBACK_RATE_DEFAULT to this.speed)

    setMetaData(MetaData.Type.CASTING,spaceImp.metadataStore.get(MetaData.Type.CASTING) ?: false )

}


/**
 * Does nothing when the event has no ad. AD_CLICK_URL is written only when present.
 * AD_DURATION_SEC drops the remainder, so 30500 becomes 30.
 */
open fun populateAdInfo(adEvent: DzAdEvent) {
    adEvent.ad?.let {
        adDuration = it.duration
        setMetaData(MetaData.Type.AD_SESSION_ID to adSessionManager.currentSession().id)
        setMetaData(MetaData.Type.AD_ID to it.id)
        setMetaData(MetaData.Type.AD_POSITION to it.position.name)
        setMetaData(MetaData.Type.AD_TIME_OFFSET to it.skipTimeOffset)
        setMetaData(MetaData.Type.AD_SYSTEM to it.adSystem)
        it.adClickUrl?.let { url ->
            setMetaData(MetaData.Type.AD_CLICK_URL to url)
        }
        setMetaData(MetaData.Type.AD_DURATION_SEC to it.duration/1000)
        setMetaData(MetaData.Type.AD_BREAK_ID to adBreakSessionManager.currentSession().id)
        setMetaData(MetaData.Type.AD_CREATIVE_ID to it.creativeId)
        setMetaData(MetaData.Type.AD_PARTNER to it.advertiserName)
    }
}

/**
 * Only these keys are removed. PLAYER_NAME, PLAYER_VERSION, FULLSCREEN and PLAYBACK_RATE_DEFAULT
 * stay across content sessions.
 */
internal open fun clearPlayerInfo() {
    spaceImp.metadataStore.remove(
        listOf(
            MetaData.Type.MEDIA_TYPE,
            MetaData.Type.READY_STATE,
            MetaData.Type.STREAMING_TYPE,
            MetaData.Type.DURATION,
            MetaData.Type.DEFAULT_MUTED,
            MetaData.Type.MUTED,
            MetaData.Type.AUTOSTART,
            MetaData.Type.CONTROLS,
            MetaData.Type.CASTING,
            MetaData.Type.PLAYER_HEIGHT,
            MetaData.Type.PLAYER_WIDTH,
            MetaData.Type.ORIENTATION
        )
    )
}

/**
 * AD_BREAK_ID is kept here and removed by onAdBreakEnded. The ad trackers are reset and given
 * their targets again, an empty list when the config has none.
 */
internal open fun clearAdInfo() {
    spaceImp.metadataStore.remove(
        listOf(
            MetaData.Type.AD_ID,
            MetaData.Type.AD_POSITION,
            MetaData.Type.AD_TIME_OFFSET,
            MetaData.Type.AD_SYSTEM,
            MetaData.Type.AD_CLICK_URL,
            MetaData.Type.AD_DURATION_SEC,
            MetaData.Type.AD_CREATIVE_ID,
            MetaData.Type.AD_PARTNER,
            MetaData.Type.AD_SESSION_ID
        )
    )
    adDuration = 0
    adMilestone.reset()
    adQualifiedView.reset()
    currentConfigDto?.let {
        adMilestone.setTarget(it.adMilestones ?: emptyList())
        adQualifiedView.setTarget(it.adQv ?: emptyList())
    }
}

internal open fun onAdBreakEnded() {
    spaceImp.metadataStore.remove(listOf(MetaData.Type.AD_BREAK_ID))
}

/**
 * The event is sent before CASTING changes, so CastStart or CastEnd carries the previous casting
 * flag.
 */
fun sendCastEvent(isCasting: Boolean) {
    if (isCasting)
        sendEvent(Event.Type.CastStart.toEvent())
    else {
        sendEvent(Event.Type.CastEnd.toEvent())

    }
    setCasting(isCasting)
}

/**
 * As with casting, the fullscreen event is sent before FULLSCREEN is updated.
 */
fun sendFullScreenEvent(isFullScreen: Boolean) {
    if (isFullScreen)
        sendEvent(Event.Type.Fullscreen.toEvent())
    else {
        sendEvent(Event.Type.ExitFullscreen.toEvent())
    }
    setMetaData(MetaData.Type.FULLSCREEN to isFullScreen)
}

/**
 * Height comes first in the parameters. The values are reported only with the next event.
 */
fun setPlayerDimensions(height: Int, width: Int) {
    this.width = width
    this.height = height
}



fun setPlayerVersion(versionName: String) {
    setMetaData(MetaData.Type.PLAYER_VERSION to versionName)
}

/**
 * An ad takes precedence. Without ad or content, the value is null.
 */
private val videoType: VideoType?
    get() = if (prefStore.isPlayingAd) VideoType.AD else if (prefStore.isContentStarted) VideoType.CONTENT else null


/**
 * Ignored if any value is 0. The previous bitrate is read before being overwritten, and the
 * rendition name comes from the height, so 720 becomes "720p".
 */
internal fun onTrackChange(width: Int, height: Int, newBitrate: Int) {
    if (width != 0 && height != 0 && newBitrate != 0) {
        val lastBitrate = getFluxData<Int>(FluxData.Type.BITRATE) ?: 0
        setFluxData(FluxData.Type.RENDITION_HEIGHT to height)
        setFluxData(FluxData.Type.RENDITION_NAME to "${height}p")
        setFluxData(FluxData.Type.RENDITION_WIDTH to width)
        setFluxData(FluxData.Type.BITRATE to newBitrate)
        setFluxData(FluxData.Type.RENDITION_VIDEO_BITRATE_KBPS to newBitrate)
        setFluxData(FluxData.Type.RENDITION_AUDIO_BITRATE_KBPS to audioBitrate)
        sendResolutionChangeEvent(newBitrate, lastBitrate)
    }
}


private fun setCasting(isCasting: Boolean) {
setMetaData(MetaData.Type.CASTING to isCasting)
}

protected fun setIsLive(isLive: Boolean) {
    this.isLive = isLive
}

protected val isPlayingAd: Boolean
    get() = prefStore.isPlayingAd
protected val isAdLoaded: Boolean
    get() = prefStore.isAdLoaded

/**
 * Needs both bitrates known and different, so the first track change, with previous bitrate 0,
 * sends nothing. For example, 3000 then 1500 sends "down".
 */
private fun sendResolutionChangeEvent(bitrate: Int, lastBitrate: Int) {
    if (lastBitrate > 0 && bitrate > 0 && lastBitrate != bitrate) {
        sendEvent(
            Event.Type.RenditionChange.toEvent(
                metadata = hashMapOf(
                    MetaData.Type.ABS_SHIFT.value to (if (lastBitrate > bitrate) "down" else "up")
                )
            )
        )
    }
}

/**
 * Public read-only view of the subclass playhead.
 */
val playHead: Long
    get() = playHeadDuration

/**
 * The stream's duration in ms for VOD, and 0 for live or while that is not known yet.
 */
internal val vodDurationMs: Long
    get() = if (isLive == false) contentDurationMs else 0

/**
 * Forwards the event to every registered listener and sends nothing itself.
 */
internal fun onPlaybackEvent(event: DzPlaybackEvent) {
    playbackCallbacks.forEach {
        it.onAdPlaybackEvents(event)
    }

}

fun addPlaybackListener(listener: AdapterCallbackListener) {
    this.playbackCallbacks.add(listener)
}

fun removePlaybackListener(listener: AdapterCallbackListener) {
    this.playbackCallbacks.remove(listener)
}


/**
 * True while either a content or an ad session is alive. HeartBeat uses this.
 */
protected val isSessionAlive: Boolean
    get() = contentSessionManager.isAlive() || adSessionManager.isAlive()

/**
 * True when no config is stored.
 */
val omEnabled: Boolean
    get() = currentConfigDto?.omEnabled ?: true


/**
 * Cast again on every access. A non-BaseContextImp context throws here.
 */
private val spaceImp: BaseContextImp
    get() = this.baseContext as? BaseContextImp
        ?: throw IllegalArgumentException("DzAdapter requires a Internal Space Implementation instance.")

override fun onConfigSaved(config: AppConfig) {
    onConfigArrived(config)
}

/**
 * The timer state is not inspected: every callback runs a routine check.
 */
override fun onTimerState(state: TimerState) {
    onRoutineJobCheck()
}

/**
 * A milestone of 0 is ignored.
 */
override fun onMilestone(milestone: Int) {
    if (milestone == 0) return
    sendEvent(Event.Type.Milestone.toEvent(metadata = hashMapOf(MetaData.Type.MILESTONE_PERCENT.value to milestone)))
}

/**
 * A qualified view of 0 is ignored.
 */
override fun onQualifiedView(qualifiedView: Int) {
    if (qualifiedView == 0) return
    sendEvent(Event.Type.QualifiedView.toEvent(metadata = hashMapOf(MetaData.Type.QUALIFIED_VIEW_SEC.value to qualifiedView)))
}

/**
 * Called from setState after each accepted state, keeping prefStore.currState in step with the
 * state machine.
 */
override fun onStateTransition(newState: State) {
    prefStore.currState = newState
}


}
