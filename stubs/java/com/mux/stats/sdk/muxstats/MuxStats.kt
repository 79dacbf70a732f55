// Stand-in for the Mux Data SDK (com.mux.stats.sdk, not served): a monitor bound to a player that keeps the
// customer data and events it is given and sends nothing.
package com.mux.stats.sdk.muxstats

import android.content.Context
import android.view.View
import androidx.media3.common.Player
import com.mux.stats.sdk.core.MuxSDKViewOrientation
import com.mux.stats.sdk.core.events.playback.PlaybackEvent
import com.mux.stats.sdk.core.model.CustomerData
import com.mux.stats.sdk.core.model.CustomerVideoData

class MuxErrorException(val code: Int, message: String?) : Exception(message)

open class ExoPlayerBinding

class AdCollector {
  val events = mutableListOf<PlaybackEvent>()
  var playingAds = false
    private set

  fun onStartPlayingAds() {
    playingAds = true
  }

  fun onFinishPlayingAds(willPlayImmediately: Boolean) {
    playingAds = false
  }

  fun dispatch(event: PlaybackEvent) {
    events += event
  }
}

class MuxStatsSdkMedia3<P : Player>(
  context: Context,
  val envKey: String,
  var customerData: CustomerData,
  val boundPlayer: P,
  playerView: View?,
  playerBinding: ExoPlayerBinding,
) {
  val adCollector = AdCollector()
  private var playerView: View? = playerView
  private var automaticErrorTracking = true

  fun setAutomaticErrorTracking(enabled: Boolean) {
    automaticErrorTracking = enabled
  }

  /**
   * orientationChange, error and setScreenSize do nothing in this stub. In the Mux SDK they report
   * the orientation change, the playback error and the screen size to Mux Data.
   */
  fun orientationChange(orientation: MuxSDKViewOrientation) {}

  fun error(error: MuxErrorException) {}

  fun dispatch(event: PlaybackEvent) {
    adCollector.dispatch(event)
  }

  fun videoChange(videoData: CustomerVideoData) {
    customerData.customerVideoData = videoData
  }

  fun updateCustomerData(customerData: CustomerData) {
    this.customerData = customerData
  }

  fun setPlayerView(view: View?) {
    playerView = view
  }

  fun setScreenSize(width: Int, height: Int) {}

  fun release() {
    playerView = null
  }
}
