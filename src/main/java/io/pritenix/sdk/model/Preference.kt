/*
 * Pairs a fixed key with an untyped value so playback state can be stored under stable string
 * names, and the infix to builds such a pair.
 */
package io.pritenix.sdk.model

/**
 * The value is Any, so whoever reads it back must cast it to the type that was stored for that
 * key.
 */
data class Preference(val key: Type, val value: Any) {

    enum class Type(val value: String) {
        PlayHead("playhead"),
        IsStalling("isStalling"),
        IsCtStarted("isContentStarted"),
        IsCtPaused("isContentPaused"),
        IsMuted("isMuted"),
        ContentPlayed("contentPlayed"),
        ContentRequested("contentRequested"),
        LastUpdateDuration("lastUpdateDuration"),
        LastContentUpdateDuration("lastContentDuration"),
        HeartbeatCount("heartbeatCount"),
        NextHeartBeatTime("nextHeartBeatTime"),
        IsPlayingContent("isPlayingContent"),
        IsAdStarted("isAdStarted"),
        IsPlayingAd("isPlayingAd"),
        IsAdPaused("isAdPaused"),
        IsAdLoaded("IsAdLoaded"),
        LastDurUpdateTime("lastDurUpdateTime"),
        AdPosUpdateTime("adPosUpdateTime"),
        CurrentState("currentState"),
        TotalAdBreakTime("totalAdBreakTime"),
        TotalAdPlaybackTime("totalAdPlaybackTime")
    }

}

/**
 * Because this extension is more specific than the standard generic to, Type.PlayHead to 5 yields
 * a Preference instead of a Pair wherever it is imported.
 */
infix fun Preference.Type.to(that: Any): Preference = Preference(this, that)
