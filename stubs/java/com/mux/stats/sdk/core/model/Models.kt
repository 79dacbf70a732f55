// Stand-in for the Mux Data SDK (com.mux.stats.sdk, not served): the data models the player's MuxPlugin fills in.
package com.mux.stats.sdk.core.model

open class CustomerPlayerData {
  var environmentKey: String? = null
  var playerName: String? = null
  var playerVersion: String? = null
  var viewerUserId: String? = null
  var subPropertyId: String? = null
}

open class CustomerVideoData {
  var videoId: String? = null
  var videoTitle: String? = null
  var videoSeries: String? = null
  var videoSourceUrl: String? = null
  var videoIsLive: Boolean? = null
  var videoStreamType: String? = null
}

class CustomData {
  var customData1: String? = null
  var customData2: String? = null
  var customData3: String? = null
}

class CustomerData(
  var customerPlayerData: CustomerPlayerData?,
  var customerVideoData: CustomerVideoData?,
  var customerViewData: Any?,
) {
  var customData: CustomData? = null
}

/**
 * In this stub PlayerData has no fields. The Mux SDK's PlayerData carries the player's state with
 * each event.
 */
class PlayerData

class AdData {
  var adTagUrl: String? = null
  var adId: String? = null
  var adCreativeId: String? = null
  var adUniversalId: String? = null
}
