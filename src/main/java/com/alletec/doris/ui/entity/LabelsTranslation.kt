/*
 * Resolves user-interface label text from string keys. The constructor copies an optional caller
 * map into a private mutable map that `set` can later extend. Every lookup tries that map first,
 * then a built-in English fallback table, and finally the key itself, so a label is never null.
 * The typed properties are computed again on each read, so a `set` call made after construction
 * shows up on the next read. `get` and `has` look only at the caller-supplied entries and ignore
 * the fallback table.
 */
package com.alletec.doris.ui.entity

class LabelsTranslation(translationMap: Map<String, String>? = null) {
    /**
     * The map is copied, so later `set` calls never write into the caller's map. A null argument
     * starts an empty map, which means only the fallback table and the raw keys apply.
     */
    private val map: MutableMap<String, String> = if (translationMap != null) HashMap(translationMap) else HashMap()
    /**
     * Default English text keyed by the same constants as the companion object. It is consulted
     * only when the caller map has no entry for the key.
     */
    private val fallbackTranslateMap = mapOf(
        KEY_EPG to "Schedule",
        KEY_STATS to "Stats",
        KEY_PLAY to "Play",
        KEY_PAUSE to "Pause",
        KEY_LIVE to "Go Live",
        KEY_FAVORITE to "Favourite",
        KEY_MORE_VIDEOS to "More Videos",
        KEY_WATCHLIST to "Add to watchlist",
        KEY_TRACKS_SUBTITLE to "Subtitles",
        KEY_REWIND to "Rewind",
        KEY_FAST_FORWARD to "Fast Forward",
        KEY_TRACKS_AUDIO to "Audio Languages",
        KEY_INFO to "Information",
        KEY_ANNOTATIONS to "Annotations",
        KEY_PLAYING_LIVE to "Playing Live",
        KEY_NOW_PLAYING to "Now Playing",
        KEY_AUDIO_AND_SUBTITLES to "Audio & Subtitles",
        KEY_SKIP_INTRO to "Skip Intro",
        KEY_SKIP_CREDITS to "Skip Credit",
        KEY_TRACKS_OFF to "OFF",
        KEY_TRACKS_UNKNOWN to "UNKNOWN",
        KEY_AUDIO_ONLY to "Radio",
        KEY_ADS_LEARN_MORE to "More Info",
        KEY_ADS_CLOSE to "Close",
        KEY_ADS_SKIP to "Skip Ad",
        KEY_ADS_SKIP_COUNTDOWN to "Skip in",
        KEY_ADS_COUNTDOWN_AD to "Ad",
        KEY_ADS_COUNTDOWN_OF to "Of",
    )

    /**
     * Each getter runs its lookup on every access and caches nothing. A translation added or
     * replaced through `set` is therefore returned by the very next read.
     */
    val epg: String get() = getValueByDefault(KEY_EPG)
    val stats: String get() = getValueByDefault(KEY_STATS)
    val play: String get() = getValueByDefault(KEY_PLAY)
    val pause: String get() = getValueByDefault(KEY_PAUSE)
    val live: String get() = getValueByDefault(KEY_LIVE)
    val favorite: String get() = getValueByDefault(KEY_FAVORITE)
    val watchlist: String get() = getValueByDefault(KEY_WATCHLIST)
    val captions: String get() = getValueByDefault(KEY_TRACKS_SUBTITLE)
    val rewind: String get() = getValueByDefault(KEY_REWIND)
    val forward: String get() = getValueByDefault(KEY_FAST_FORWARD)
    val audio: String get() = getValueByDefault(KEY_TRACKS_AUDIO)
    val info: String get() = getValueByDefault(KEY_INFO)
    val annotations: String get() = getValueByDefault(KEY_ANNOTATIONS)
    val playingLive: String get() = getValueByDefault(KEY_PLAYING_LIVE)
    val nowPlaying: String get() = getValueByDefault(KEY_NOW_PLAYING)
    val audioSubtitles: String get() = getValueByDefault(KEY_AUDIO_AND_SUBTITLES)
    val skipIntro: String get() = getValueByDefault(KEY_SKIP_INTRO)
    val skipCredits: String get() = getValueByDefault(KEY_SKIP_CREDITS)
    val off: String get() = getValueByDefault(KEY_TRACKS_OFF)
    val unknown: String get() = getValueByDefault(KEY_TRACKS_UNKNOWN)
    val audioOnly: String get() = getValueByDefault(KEY_AUDIO_ONLY)
    val moreVideos: String get() = getValueByDefault(KEY_MORE_VIDEOS)

    val adClose: String get() = getValueByDefault(KEY_ADS_CLOSE)
    val adLearnMore: String get() = getValueByDefault(KEY_ADS_LEARN_MORE)
    val adSkip: String get() = getValueByDefault(KEY_ADS_SKIP)
    val adSkipCountDown: String get() = getValueByDefault(KEY_ADS_SKIP_COUNTDOWN)
    val adCountDown: String get() = getValueByDefault(KEY_ADS_COUNTDOWN_AD)
    val adSCountDownOf: String get() = getValueByDefault(KEY_ADS_COUNTDOWN_OF)

    /**
     * Overwrites any existing entry, so for a repeated key the last value wins. Only the caller
     * map changes; the fallback table is never modified.
     */
    fun set(key: String, value: String) {
        map[key] = value
    }

    /**
     * Returns null for a key that exists only in the fallback table. For example, `get(KEY_PLAY)`
     * is null until `set(KEY_PLAY, ...)` has been called.
     */
    fun get(key: String): String? {
        return map[key]
    }

    /**
     * Three-step chain: caller map, then fallback, then the key. With an empty caller map,
     * `KEY_PLAY` yields "Play", while a key found in neither map, such as "someKey", yields
     * "someKey".
     */
    fun getValueByDefault(key: String): String {
        return map[key] ?: fallbackTranslateMap[key] ?: key
    }

    /**
     * Checks the caller map only. `has(KEY_PLAY)` stays false even though
     * `getValueByDefault(KEY_PLAY)` returns "Play".
     */
    fun has(key: String): Boolean {
        return map.containsKey(key)
    }

    /**
     * These strings are the exact, case-sensitive keys that a supplied translation map must use
     * for the typed properties to pick up its values.
     */
    companion object Keys {
        const val KEY_EPG = "tvPlayerEPG"
        const val KEY_STATS = "player_stats_button"
        const val KEY_PLAY = "player_play_button"
        const val KEY_PAUSE = "player_pause_button"
        const val KEY_LIVE = "goLive"
        const val KEY_FAVORITE = "favourite"
        const val KEY_WATCHLIST = "addToWatchlist"
        const val KEY_TRACKS_SUBTITLE = "captions"
        const val KEY_REWIND = "rewind"
        const val KEY_FAST_FORWARD = "fastForward"
        const val KEY_TRACKS_AUDIO = "audioTracks"
        const val KEY_INFO = "info"
        const val KEY_ANNOTATIONS = "annotations"
        const val KEY_PLAYING_LIVE = "playingLive"
        const val KEY_NOW_PLAYING = "nowPlaying"
        const val KEY_AUDIO_AND_SUBTITLES = "player_audio_and_subtitles_button"
        const val KEY_SKIP_INTRO = "skipIntro"
        const val KEY_SKIP_CREDITS = "skipCredits"
        const val KEY_TRACKS_OFF = "off"
        const val KEY_TRACKS_UNKNOWN = "unknown"
        const val KEY_AUDIO_ONLY = "audioOnlyBadge"
        const val KEY_MORE_VIDEOS = "moreVideos"

        const val KEY_ADS_CLOSE = "adsClose"
        const val KEY_ADS_LEARN_MORE = "learnMore"
        const val KEY_ADS_SKIP = "skipAd"
        const val KEY_ADS_SKIP_COUNTDOWN = "skipAdIn"
        const val KEY_ADS_COUNTDOWN_AD = "adsCountdownAd"
        const val KEY_ADS_COUNTDOWN_OF = "adsCountdownOf"
    }
}
