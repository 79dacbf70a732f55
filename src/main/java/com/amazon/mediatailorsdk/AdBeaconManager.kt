/*
 * onAdLoad indexes the ad's tracking events by type, onAdTrackingEvent sends a GET to each
 * non-blank URL of the event matching every signalled beacon type, and onAdEnd clears the index.
 * Each request reports its HTTP status, or 0, to the constructor's callback.
 */
package com.amazon.mediatailorsdk

import com.amazon.mediatailorsdk.AdData.TrackingEvent
import com.amazon.mediatailorsdk.network.Resource

import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess

import kotlinx.coroutines.launch

/**
 * Tracks current AdData tracking events and signals on playback progress
 * that these tracking events require.
 */
@Suppress("WeakerAccess")
class AdBeaconManager(
  private val disableNoninteractiveBeacons: Boolean,
  private val onAdBeaconResponse: (AdData, TrackingEvent, String, Int) -> Unit
): AdObserver() {

  /**
   * Keyed by event type; null between ads, so tracking signals then do nothing.
   */
  private var currentTrackingEventMap: HashMap<String, TrackingEvent>? = null

  /**
   * When two events share a type, the later one in the list wins.
   */
  override fun onAdLoad(adData: AdData) {
    currentTrackingEventMap = HashMap()
    // Keep reference to each event fired by current ad for
    // named event lookup later.
    adData.trackingEvents?.forEach { event ->
      // Guard against invalid event types.
      event.eventType?.takeIf { it.isNotBlank() }?.let { eventType ->
        currentTrackingEventMap?.put(eventType, event)
      }
    }
  }

  override fun onAdEnd(adData: AdData) {
    currentTrackingEventMap = null
  }

  /**
   * Beacons fire only on an ad's first play (playCount 1); replays send nothing.
   */
  override fun onAdTrackingEvent(adData: AdData, adTrackingEvent: AdTrackingEvent) {
    currentTrackingEventMap?.takeIf { adData.playCount == 1 }?.let { eventMap ->
      for (beacon in adTrackingEvent.beacons) {
        // Non-interactive beacons are skipped only when the disable flag was set.
        if (disableNoninteractiveBeacons && beacon.noninteractive) {
          continue
        }

        // An unmatched type yields null, for which sendBeacon sends nothing.
        val matchingEvent = eventMap[beacon.type]
        sendBeacon(adData, matchingEvent)
      }
    }
  }

  /**
   * Query Beacon and pass off response to consumer callback.
   */
  private fun sendBeacon(
    adData: AdData,
    beacon: AdData.TrackingEvent?
  ) {
    beacon?.beaconUrls?.forEach { beaconUrl ->

      if (beaconUrl.isNotBlank()) {
        // Each URL gets its own coroutine, so callbacks can arrive in any order, even after
        // onAdEnd.
        threading.coroutineScope.launch {
          val httpClient = network.httpClient
          // Empty, so no query parameters are appended to the URL.
          val params = HashMap<String, Any?>()
          // Stays 0 when no response arrives.
          var status = 0
          try {
            val builder = HttpRequestBuilder()
            builder.url(beaconUrl)
            for ((key, value) in params) {
              builder.parameter(key, value)
            }
            builder.method = HttpMethod.Get
            val response = HttpStatement(builder, httpClient).execute()
            // Set before the success check, so codes such as 404 still reach the callback.
            status = response.status.value
            if (!response.status.isSuccess()) {
              Resource.error(Throwable("Something went wrong"))
            } else {
              Resource.success(
                response.body<String?>(),
                response.requestTime.timestamp,
                response.responseTime.timestamp
              )
            }
          } catch (e: Throwable) {
            // Host-resolution failures are recognised by message text, ignoring case.
            if (e.message?.contains("unable to resolve host", ignoreCase = true) == true) {
              Resource.error(Throwable("Unreachable Server"))
            } else {
              Resource.error(e)
            }
          }
          // The callback property; a plain call would take AdObserver's no-op member of that name.
          onAdBeaconResponse.invoke(adData, beacon, beaconUrl, status)
        }
      }
    }
  }

}

/**
 * Same as calling the constructor with both arguments.
 */
fun createAdBeaconManager(
  disableNoninteractiveBeacons: Boolean,
  onAdBeaconResponse: (AdData, TrackingEvent, String, Int) -> Unit
): AdBeaconManager {
  return AdBeaconManager(disableNoninteractiveBeacons, onAdBeaconResponse)
}
