package com.alletec.doris.analytics.mux

import com.mux.stats.sdk.core.model.CustomerPlayerData
import com.mux.stats.sdk.core.model.CustomerVideoData

/**
 * The Mux view data of a source, from the map the source resolver builds (envKey, viewerUserId,
 * playerName, playerVersion, subPropertyId, videoId, videoTitle, videoIsLive, videoStreamType).
 * Two MuxData are equal when their maps are, so an unchanged video keeps its Mux view.
 */
class MuxData(private val data: Map<String, Any?>) {

  /**
   * Built once per MuxData. A key missing from the map leaves its Mux field null.
   */
  val customerPlayerData: CustomerPlayerData? = CustomerPlayerData().apply {
    environmentKey = data["envKey"]?.toString()
    viewerUserId = data["viewerUserId"]?.toString()
    playerName = data["playerName"]?.toString()
    playerVersion = data["playerVersion"]?.toString()
    subPropertyId = data["subPropertyId"]?.toString()
  }

  /**
   * Built fresh on each call, with the given URL as the video source URL.
   */
  fun getCustomerVideoData(url: String?): CustomerVideoData = CustomerVideoData().apply {
    videoId = data["videoId"]?.toString()
    videoTitle = data["videoTitle"]?.toString()
    // Only a real Boolean is taken; a string such as "true" gives null.
    videoIsLive = data["videoIsLive"] as? Boolean
    videoStreamType = data["videoStreamType"]?.toString()
    videoSourceUrl = url
  }

  override fun equals(other: Any?): Boolean = other is MuxData && other.data == data

  override fun hashCode(): Int = data.hashCode()
}
