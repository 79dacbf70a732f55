// Stand-in for the Mux Data SDK (com.mux.stats.sdk, not served): the playback and ad events the player's MuxPlugin dispatches.
package com.mux.stats.sdk.core.events.playback

import com.mux.stats.sdk.core.model.AdData
import com.mux.stats.sdk.core.model.PlayerData

open class PlaybackEvent(val input: PlayerData?)

open class AdEvent(input: PlayerData?) : PlaybackEvent(input) {
  var adData: AdData? = null
}

class ViewEndEvent(input: PlayerData?) : PlaybackEvent(input)
class AdBreakStartEvent(input: PlayerData?) : AdEvent(input)
class AdBreakEndEvent(input: PlayerData?) : AdEvent(input)
class AdResponseEvent(input: PlayerData?) : AdEvent(input)
class AdPlayEvent(input: PlayerData?) : AdEvent(input)
class AdPlayingEvent(input: PlayerData?) : AdEvent(input)
class AdPauseEvent(input: PlayerData?) : AdEvent(input)
class AdEndedEvent(input: PlayerData?) : AdEvent(input)
class AdErrorEvent(input: PlayerData?) : AdEvent(input)
class AdFirstQuartileEvent(input: PlayerData?) : AdEvent(input)
class AdMidpointEvent(input: PlayerData?) : AdEvent(input)
class AdThirdQuartileEvent(input: PlayerData?) : AdEvent(input)
