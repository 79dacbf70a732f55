/*
 * Models one analytics event: a Type naming what happened, its time, several mutable key-value
 * maps grouped by subject (metadata, flux data, custom, user, player, ad, video) and an optional
 * VideoType. Each Type carries the string it is sent under and an Applicability tag. getName turns
 * the type into the outgoing event name, taking a custom event's name from its metadata.
 */
package io.pritenix.sdk.model

import io.pritenix.sdk.time.Time

/**
 * time defaults to Time.now() at construction. The maps are mutable and stored by reference, so
 * any code that edits a passed-in map also changes this event.
 */
data class Event(
    val type: Type,
    val metadata: HashMap<String, Any?> = hashMapOf(),
    val fluxData: HashMap<String, Any?> = hashMapOf(),
    val custom: HashMap<String, Any?> = hashMapOf(),
    val time: Long = Time.now(),
    val userDetails: HashMap<String, Any?> = hashMapOf(),
    val player: HashMap<String, Any?> = hashMapOf(),
    val ad: HashMap<String, Any?> = hashMapOf(),
    val video: HashMap<String, Any?> = hashMapOf(),
    val videoType: VideoType? = null
) {

    /**
     * value is the string sent as the event name. Several constants share a value and differ only
     * in applicability, for example MediaLoaded and MediaLoadedAd both send "media_loaded".
     * Constants that name no applicability get CT_AD.
     */
    enum class Type(val value: String, val applicability: Applicability = Applicability.CT_AD) {
        AdBreakEnd("ad_break_end", Applicability.AD),
        AdBreakStart("ad_break_start", Applicability.AD),
        AdClick("ad_click", Applicability.AD),
        AdSkip("ad_skip", Applicability.AD),
        AdError("ad_error", Applicability.AD),
        AdFluxData("ad_fluxData",Applicability.AD),
        AdImpression("ad_impression",Applicability.AD),
        AdPause("ad_pause",Applicability.AD),
        AdPlay("ad_play", Applicability.AD),
        AdRenditionChanged("ad_rendition_changed", Applicability.AD),
        AdRequest("ad_request", Applicability.AD),
        AudioTrackChanged("audio_track_changed"),
        BitrateChanged("bitrate_changed"),
        BufferEnd("buffer_end"),
        BufferStart("buffer_start"),
        CustomEvent("custom"),
        PritenixLoaded("pritenix_loaded", Applicability.SS),
        Error("error"),
        ExitFullscreen("exit_fullscreen"),
        FluxData("FluxData"),
        Fullscreen("fullscreen"),
        Heartbeat("heartbeat"),
        Idle("idle"),
        MediaLoaded("media_loaded"),
        MediaLoadedAd("media_loaded", Applicability.AD),
        MediaRequest("media_request"),
        Milestone("milestone"),
        Mute("mute"),
        Pause("pause"),
        Play("play"),
        PlayButton("play_btn"),
        PlayButtonAd("play_btn", Applicability.AD),
        PlayRequest("play_request"),
        PlaybackCompleted("playback_complete"),
        PlaybackCompletedAd("playback_complete",Applicability.AD),
        PlaybackError("playback_error"),
        PlaybackStart("playback_start"),
        PlaybackStartAd("playback_start",Applicability.AD),
        PlayerReady("player_ready", Applicability.CT),
        Playing("playing"),
        QualifiedView("qualified_view"),
        QualityChangeRequest("quality_change_request"),
        RenditionChange("rendition_change"),
        Resize("resize"),
        Resume("resume"),
        SeekEnd("seek_end"),
        SeekPosition("seek_position"),
        SeekStart("seek_start"),
        SessionEnd("session_end"),
        SessionStart("session_start"),
        StallEnded("stall_end"),
        StallStarted("stall_start"),
        Stop("stop"),
        Unmute("unmute"),
        VolumeChange("volume_change"),
        CastEnd("cast_end"),
        CastStart("cast_start")
    }

    /**
     * Tags each Type constant; two constants with the same value can be told apart only by this
     * tag.
     */
    enum class Applicability {
        AD,
        CT,
        CT_AD,
        SS
    }

    fun getName(): String {
        if (this.type == Type.CustomEvent) {
            // The custom event name is consumed from the metadata so it is not sent twice
            val eventName = this.metadata["CustomEvent.event"]?: "event"
            // Because the key is removed here, a second call on the same event returns
            // "custom_event" unless the key has been set again.
            this.metadata.remove("CustomEvent.event")
            return "custom_$eventName"
        }
        // Every other type returns its fixed value and leaves metadata untouched.
        return this.type.value
    }
}
