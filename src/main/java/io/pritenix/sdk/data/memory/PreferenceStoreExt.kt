package io.pritenix.sdk.data.memory

import io.pritenix.sdk.model.Preference
import io.pritenix.sdk.model.to
import io.pritenix.sdk.stateMachine.timeSync.model.State

/**
 * Each getter falls back to 0 or false when the key is absent. The cast throws ClassCastException
 * if the key holds a different type, so every setter must store the same type the getter expects.
 */
internal var PreferenceStore.lastDurUpdateTime: Long // last data update time
    get() =
        (get(Preference.Type.LastDurUpdateTime) as Long?) ?: 0

    set(value) = put(Preference.Type.LastDurUpdateTime to value)

internal var PreferenceStore.adPosUpdateTime: Long //new ad playing update time
    get() =
        (get(Preference.Type.AdPosUpdateTime) as Long?) ?: 0

    set(value) = put(Preference.Type.AdPosUpdateTime to value)

internal var PreferenceStore.currState: State? // update current state of the player
    get() =
        (get(Preference.Type.CurrentState) as State?)

    set(value) {
        // A null assignment is ignored, so the last stored state stays in place; the getter still
        // returns null until a state is first stored.
        if (value != null) {
            put(Preference.Type.CurrentState to value)
        }
    }

/**
 * Reads 0 until first set, so an increment of the form count + 1 starts at 1.
 */
internal var PreferenceStore.heartbeatCount: Int //get the count of how many heartbeats have been sent

    get() =
        (get(Preference.Type.HeartbeatCount) as Int?) ?: 0

    set(value) = put(Preference.Type.HeartbeatCount to value)

internal var PreferenceStore.nextHeartbeatTime: Long // Next heartbeat time

    get() =
        (get(Preference.Type.NextHeartBeatTime) as Long?) ?: 0

    set(value) = put(Preference.Type.NextHeartBeatTime to value)

internal var PreferenceStore.isMuted: Boolean // get and set flag for if the player is muted

    get() =
        (get(Preference.Type.IsMuted) as Boolean?) ?: false

    set(value) = put(Preference.Type.IsMuted to value)

internal var PreferenceStore.totalAdBreakTime: Long //add up all the ad break time
    get() =
        (get(Preference.Type.TotalAdBreakTime) as Long?) ?: 0
    set(value) = put(Preference.Type.TotalAdBreakTime to value)

internal var PreferenceStore.totalAdPlaybackTime: Long //add up the media ad playing time
    get() = (get(Preference.Type.TotalAdPlaybackTime) as Long?) ?: 0
    set(value) = put(Preference.Type.TotalAdPlaybackTime to value)

/**
 * This flag is kept under the LastUpdateDuration key, so that key always holds a Boolean, never a
 * duration.
 */
internal var PreferenceStore.activeSinceLastHeartbeat: Boolean // store if there has been activity since the last heartbeat
    get() = (get(Preference.Type.LastUpdateDuration) as Boolean?) ?: false
    set(value) = put(Preference.Type.LastUpdateDuration to value)

internal var PreferenceStore.isPlayingAd: Boolean // get and set flag for if an ad is playing
    get() = (get(Preference.Type.IsPlayingAd) as Boolean?) ?: false
    set(value) = put(Preference.Type.IsPlayingAd to value)

internal var PreferenceStore.isAdLoaded: Boolean // get and set flag for if the ad media has loaded
    get() = (get(Preference.Type.IsAdLoaded) as Boolean?) ?: false
    set(value) = put(Preference.Type.IsAdLoaded to value)

internal var PreferenceStore.isAdStarted: Boolean // get and set flag for if ad has been started playing
    get() = (get(Preference.Type.IsAdStarted) as Boolean?) ?: false
    set(value) = put(Preference.Type.IsAdStarted to value)

internal var PreferenceStore.isAdPaused: Boolean // get and set flag for if ad has been paused
    get() = (get(Preference.Type.IsAdPaused) as Boolean?) ?: false
    set(value) = put(Preference.Type.IsAdPaused to value)

internal var PreferenceStore.isContentStarted: Boolean // get and set flag for if content has been started
    get() = (get(Preference.Type.IsCtStarted) as Boolean?) ?: false
    set(value) = put(Preference.Type.IsCtStarted to value)

internal var PreferenceStore.isContentPaused: Boolean // get and set flag for if content has been paused
    get() = (get(Preference.Type.IsCtPaused) as Boolean?) ?: false
    set(value) = put(Preference.Type.IsCtPaused to value)

internal var PreferenceStore.isStalling: Boolean // get and set flag for if media is stalling
    get() = (get(Preference.Type.IsStalling) as Boolean?) ?: false
    set(value) = put(Preference.Type.IsStalling to value)

internal var PreferenceStore.ctPlayedCount: Int // get and set number of times content has been played
    get() = (get(Preference.Type.ContentPlayed) as Int?) ?: 0
    set(value) = put(Preference.Type.ContentPlayed to value)

internal var PreferenceStore.ctRequestedCount: Int // get and set number of times content has been requested
    get() = (get(Preference.Type.ContentRequested) as Int?) ?: 0
    set(value) = put(Preference.Type.ContentRequested to value)

/**
 * Stored under the LastContentUpdateDuration key; the value is a timestamp, and it reads as 0
 * before the first update.
 */
internal var PreferenceStore.ctPosUpdateTime: Long // get and set time when last content update was captured
    get() = (get(Preference.Type.LastContentUpdateDuration) as Long?) ?: 0
    set(value) = put(Preference.Type.LastContentUpdateDuration to value)

/**
 * Stays null until a position is stored, unlike the Long fields above, which default to 0.
 */
internal var PreferenceStore.ctPlayingPos: Long? // update the current playing position on monitor
    get() = get(Preference.Type.PlayHead) as Long?
    set(value) {
        // A null assignment is ignored, so the previous playhead stays readable; the getter
        // returns null until a position is first stored.
        if (value != null) {
            put(Preference.Type.PlayHead to value)
        }
    }
