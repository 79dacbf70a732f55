/*
 * Resolves UI strings by key, looking first in a map supplied by the caller and then in a built-in
 * English table. get never returns null: when neither source has the key it returns the key
 * itself, while optString returns null in that case. has only reports keys the caller supplied.
 * The companion object holds the key strings; several of them share the same text and so resolve
 * to one entry.
 */
package com.alletec.doris.custom.ui.view.viewmodels.immutable

import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel

/**
 * A null translationMap behaves like an empty one, so every lookup falls back to the built-in
 * table.
 */
class TranslationViewModel(
    translationMap: Map<String, String>? = null
): BaseViewModel() {
    /**
     * Copied with toMutableMap, so changes the caller makes to its own map afterwards are not seen
     * here.
     */
    private val map = translationMap?.toMutableMap() ?: mutableMapOf()
    /**
     * In mapOf a repeated key keeps the value of its last pair; KEY_TV_TRACKS_OFF and KEY_OFF are
     * both "off", so the table has one "off" entry and lookups return "Off" rather than "OFF".
     */
    private val fallbackTranslateMap = mapOf(

        // Player Common
        KEY_TV_FAVORITE to "Favourite",
        KEY_TV_STATS to "Stats",
        KEY_TV_LIVE to "GO LIVE",
        KEY_TV_AUDIO_ONLY to "Radio",
        KEY_TV_PLAY to "Play",
        KEY_TV_PAUSE to "Pause",
        KEY_TV_TRACKS_AUDIO to "Audio Languages",
        KEY_TV_TRACKS_SUBTITLE to "Subtitles",
        KEY_TV_TRACKS_OFF to "OFF",
        KEY_TV_TRACKS_UNKNOWN to "UNKNOWN",
        KEY_TV_AUDIO_AND_SUBTITLES to "Audio & Subtitles",
        KEY_TV_REWIND to "Rewind",
        KEY_TV_FAST_FORWARD to "Fast Forward",

        // Player Test section
        KEY_TV_SKIP_INTRO to "Skip Intro",
        KEY_TV_SKIP_CREDITS to "Skip Credit",
        KEY_TV_NOW_PLAYING to "Now Playing",
        KEY_TV_PLAYING_LIVE to "Playing Live",
        KEY_TV_EPG to "Schedule",
        KEY_TV_WATCHLIST to "Add to watchlist",
        KEY_TV_MORE_VIDEOS to "More Videos",
        KEY_TV_INFO to "Information",
        KEY_TV_ANNOTATIONS to "Annotations",

        // Player Controls
        KEY_LIVE to "Live",
        KEY_AUDIO_ONLY_BADGE to "Radio",
        KEY_SKIP_INTRO to "Skip Intro",
        KEY_SKIP_CREDITS to "Skip Credit",
        KEY_WATCH_FROM_START to "Watch From Start",
        KEY_NOW_PLAYING to "Now Playing",
        KEY_PLAYING_LIVE to "Playing Live",

        // Subtitles, audio, settings
        KEY_AUDIO to "Commentary",
        KEY_SUBTITLES to "Subtitles",
        KEY_SETTINGS to "Settings",
        KEY_PLAYBACK_RATE to "Playback speed",
        KEY_OFF to "Off",
        KEY_PLAYBACK_QUALITY to "Playback Quality",
        KEY_QUALITY_HIGH to "High",
        KEY_QUALITY_LOW to "Low",
        KEY_QUALITY_AUTO to "Auto",

        // Error tooltips
        KEY_ERROR_LOADING_VIDEO to "Playback error",
        KEY_TAP_TO_RETRY to "Tap to retry",

        // Chromecast
        KEY_CONNECTING_TO_CAST to "Connecting to Chromecast",
        KEY_CONNECTED_TO_CAST to "Connected to Chromecast",

        // Adds
        KEY_ADS_LEARN_MORE to "More Info",
        KEY_ADS_CLOSE to "Close",
        KEY_ADS_SKIP to "Skip Ad",
        KEY_ADS_COUNTDOWN_AD to "Ad",
        KEY_ADS_COUNTDOWN_OF to "Of",
        KEY_ADS_SKIP_COUNTDOWN to "Skip in",

        // Replays/Restart
        KEY_RESUME to "Resume",
        KEY_RESTART to "Restart",

        // Placeholder
        KEY_INFO_NOT_AVAILABLE to "Unknown",

        // Countdown
        KEY_EVENT_STARTS_IN to "Event starts in",
        KEY_DAYS to "days",
        KEY_DAY to "day",
        KEY_HOURS to "hours",
        KEY_HOUR to "hour",
        KEY_MINUTES to "minutes",
        KEY_MINUTE to "minute",
        KEY_SECONDS to "seconds",
        KEY_SECOND to "second",

        // TTS (accessibility screen-reader strings)
        KEY_TTS_PLAYER to "Player",
        KEY_TTS_CAST to "Chromecast",
        KEY_TTS_FULLSCREEN_ON to "Fullscreen on",
        KEY_TTS_FULLSCREEN_OFF to "Fullscreen off",
        KEY_TTS_MINIPLAYER_EXPAND to "Expand",
        KEY_TTS_MINIMISE to "Minimise",
        KEY_TTS_CLOSE to "Close",
        KEY_TTS_BACK to "Back",
        KEY_TTS_SHARE to "Share",
        KEY_TTS_PLAY to "Play",
        KEY_TTS_PAUSE to "Pause",
        KEY_TTS_REWIND to "Rewind",
        KEY_TTS_FORWARD to "Forward",
        KEY_TTS_RESTART to "Restart",
        KEY_TTS_SETTINGS to "Settings",
        KEY_TTS_SEEK_BAR to "Seek bar",
        KEY_TTS_LIVE_BADGE to "Go live",
        KEY_TTS_RETRY to "Retry"
    )

    /**
     * Key strings used by both lookup maps. Equal strings name the same entry whichever constant
     * is used, so KEY_TV_SKIP_INTRO and KEY_SKIP_INTRO, both "skipIntro", always give the same
     * text.
     */
    companion object {

        // Keys for TV player controls; some reuse the strings of the general keys below and so
        // share their fallback text.
        const val KEY_TV_FAVORITE = "favourite"
        const val KEY_TV_STATS = "player_stats_button"
        const val KEY_TV_LIVE = "goLive"
        const val KEY_TV_PLAY = "player_play_button"
        const val KEY_TV_PAUSE = "player_pause_button"
        const val KEY_TV_TRACKS_AUDIO = "audioTracks"
        const val KEY_TV_TRACKS_SUBTITLE = "captions"
        const val KEY_TV_AUDIO_AND_SUBTITLES = "player_audio_and_subtitles_button"
        // Same string as KEY_OFF, so a translation supplied under either constant applies to both.
        const val KEY_TV_TRACKS_OFF = "off"
        const val KEY_TV_TRACKS_UNKNOWN = "unknown"
        const val KEY_TV_REWIND = "rewind"
        const val KEY_TV_FAST_FORWARD = "fastForward"
        const val KEY_TV_SKIP_INTRO = "skipIntro"
        const val KEY_TV_SKIP_CREDITS = "skipCredits"
        const val KEY_TV_NOW_PLAYING = "nowPlaying"
        const val KEY_TV_PLAYING_LIVE = "playingLive"
        const val KEY_TV_EPG = "tvPlayerEPG"
        const val KEY_TV_WATCHLIST = "addToWatchlist"
        const val KEY_TV_MORE_VIDEOS = "moreVideos"
        const val KEY_TV_INFO = "info"
        const val KEY_TV_ANNOTATIONS = "annotations"

        // Player Controls

        const val KEY_LIVE = "live"
        // Same string as KEY_TV_AUDIO_ONLY, so both resolve to one entry, "Radio" by default.
        const val KEY_AUDIO_ONLY_BADGE = "audioOnlyBadge"
        const val KEY_SKIP_INTRO = "skipIntro"
        const val KEY_SKIP_CREDITS = "skipCredits"
        const val KEY_WATCH_FROM_START = "watchFromStart"
        // Same string as KEY_TV_NOW_PLAYING, and KEY_PLAYING_LIVE matches KEY_TV_PLAYING_LIVE, so
        // each pair shares one entry.
        const val KEY_NOW_PLAYING = "nowPlaying"
        const val KEY_PLAYING_LIVE = "playingLive"

        // Subtitles, audio, settings
        const val KEY_AUDIO = "audio"
        const val KEY_SUBTITLES = "subtitles"
        const val KEY_SETTINGS = "settings"
        const val KEY_PLAYBACK_RATE = "playbackRate"
        const val KEY_OFF = "off"
        const val KEY_PLAYBACK_QUALITY = "playbackQuality"
        const val KEY_QUALITY_HIGH = "qualityHigh"
        const val KEY_QUALITY_LOW = "qualityLow"
        const val KEY_QUALITY_AUTO = "qualityAuto"

        // Error tooltips
        const val KEY_ERROR_LOADING_VIDEO = "errorLoadingVideo"
        const val KEY_TAP_TO_RETRY = "tapToRetry"

        // Chromecast
        const val KEY_CONNECTING_TO_CAST = "connectingToChromecast"
        const val KEY_CONNECTED_TO_CAST = "connectedToChromecast"

        // Adds
        const val KEY_ADS_LEARN_MORE = "learnMore"
        const val KEY_ADS_CLOSE = "adsClose"
        const val KEY_ADS_SKIP = "skipAd"
        const val KEY_ADS_COUNTDOWN_AD = "adsCountdownAd"
        const val KEY_ADS_COUNTDOWN_OF = "adsCountdownOf"
        const val KEY_ADS_SKIP_COUNTDOWN = "skipAdIn"

        // Replays/Restart
        const val KEY_RESUME = "resume"
        const val KEY_RESTART = "restart"

        // Placeholder
        const val KEY_INFO_NOT_AVAILABLE = "infoNotAvailable"

        // Countdown
        const val KEY_EVENT_STARTS_IN = "eventStartsIn"
        const val KEY_DAYS = "days"
        const val KEY_DAY = "day"
        const val KEY_HOURS = "hours"
        const val KEY_HOUR = "hour"
        const val KEY_MINUTES = "minutes"
        const val KEY_MINUTE = "minute"
        const val KEY_SECONDS = "seconds"
        const val KEY_SECOND = "second"

        // TTS
        const val KEY_TTS_PLAYER = "ttsPlayer"
        const val KEY_TTS_CAST = "ttsCast"
        const val KEY_TTS_FULLSCREEN_ON = "ttsFullScreenOn"
        const val KEY_TTS_FULLSCREEN_OFF = "ttsFullScreenOff"
        const val KEY_TTS_MINIPLAYER_EXPAND = "ttsMiniplayerExpand"
        const val KEY_TTS_MINIMISE = "ttsMinimise"
        const val KEY_TTS_CLOSE = "ttsClose"
        const val KEY_TTS_BACK = "ttsBack"
        const val KEY_TTS_SHARE = "ttsShare"
        const val KEY_TTS_PLAY = "ttsPlay"
        const val KEY_TTS_PAUSE = "ttsPause"
        const val KEY_TTS_REWIND = "ttsRewind"
        const val KEY_TTS_FORWARD = "ttsForward"
        const val KEY_TTS_RESTART = "ttsRestart"
        const val KEY_TTS_SETTINGS = "ttsSettings"
        const val KEY_TTS_SEEK_BAR = "ttsSeekBar"
        const val KEY_TTS_LIVE_BADGE = "ttsLiveBadge"
        const val KEY_TTS_RETRY = "ttsRetry"

        // These TV ad keys have no pairs of their own in the fallback table, but their strings
        // equal the KEY_ADS_ ones, so for example KEY_TV_ADS_SKIP resolves to "Skip Ad".
        const val KEY_TV_ADS_LEARN_MORE = "learnMore"
        const val KEY_TV_ADS_CLOSE = "adsClose"
        const val KEY_TV_ADS_SKIP = "skipAd"
        const val KEY_TV_ADS_COUNTDOWN_AD = "adsCountdownAd"
        const val KEY_TV_ADS_COUNTDOWN_OF = "adsCountdownOf"
        const val KEY_TV_ADS_SKIP_COUNTDOWN = "skipAdIn"
        const val KEY_TV_AUDIO_ONLY = "audioOnlyBadge"

        // No fallback text exists for these keys: unless the caller's map has them, get returns
        // the key itself, for example "watchingVideoOnAnotherDevice", and optString returns null.
        const val KEY_BEACON_CONFLICT_ANOTHER_SESSION = "watchingVideoOnAnotherDevice"
        const val KEY_BEACON_TERRITORY_FORBIDDEN = "forbiddenTerritoryMobile"
        const val KEY_BEACON_VIDEO_ACCESS_FORBIDDEN = "youreNotAllowedVideoForbidden"
    }

    /**
     * Caller text wins over fallback text; returns null only when both maps lack the key, so
     * callers can tell a missing translation from a real one.
     */
    fun optString(key: String): String? = map[key] ?: fallbackTranslateMap[key]

    /**
     * Same lookup order as optString, ending with the key itself, so get(KEY_LIVE) gives "Live"
     * when the caller supplied nothing and get("xyz") gives "xyz".
     */
    operator fun get(key: String): String = map[key] ?: fallbackTranslateMap[key] ?: key

    /**
     * Checks only the caller's map, so has(KEY_LIVE) is false when the caller did not supply it
     * even though get(KEY_LIVE) returns "Live"; a key mapped to any value counts as present.
     */
    fun has(key: String): Boolean = map.containsKey(key)
}
