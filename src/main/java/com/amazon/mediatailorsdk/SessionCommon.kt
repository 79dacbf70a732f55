/*
 * Wraps a SessionTracker for player code. Playhead, rate, playback, click and skip events, and the
 * start and stop of ad-tracking updates, are each launched as a coroutine on
 * threading.coroutineScope, so these calls return without waiting for the tracker. Listener and
 * observer registration goes straight to the tracker on the caller's thread. Ad queries pass their
 * result to a callback instead of returning it.
 */
package com.amazon.mediatailorsdk

import kotlinx.coroutines.launch

open class SessionCommon internal constructor(
    val playbackUrl: String?,
    val trackingUrl: String,
    val palNonce: String?,
    internal val tracker: SessionTracker
) {

    /**
     * The caller gets no result or error back; any work happens later in the launched coroutine.
     */
    fun updateAdTrackingInfo() {
        threading.coroutineScope.launch {
            tracker.updateAdTrackingInfo()
        }
    }

    /**
     * requestInterval is forwarded as given, null included, so the tracker decides what a null
     * interval means.
     */
    fun startUpdatingAdTrackingInfo(requestInterval: Double?) {
        threading.coroutineScope.launch {
            tracker.startUpdatingAdTrackingInfo(requestInterval)
        }
    }


    fun stopUpdatingAdTrackingInfo() {
        threading.coroutineScope.launch {
            tracker.stopUpdatingAdTrackingInfo()
        }
    }


    /**
     * programDateTime defaults to null for callers that have no program date-time to report.
     */
    fun onPlayheadUpdate(playhead: Double, programDateTime: Double? = null) {
        threading.coroutineScope.launch {
            tracker.onPlayheadUpdate(playhead, programDateTime)
        }
    }

    fun onPlaybackRateUpdate(rate: Double) {
        threading.coroutineScope.launch {
            tracker.onPlaybackRateUpdate(rate)
        }
    }

    fun onPlaybackEvent(playbackEvent: PlaybackEvent) {
        threading.coroutineScope.launch {
            tracker.onPlaybackEvent(playbackEvent)
        }
    }

    fun onAdClickthrough() {
        threading.coroutineScope.launch {
            tracker.onAdClickthrough()
        }
    }

    fun onAdSkip() {
        threading.coroutineScope.launch {
            tracker.onAdSkip()
        }
    }

    fun addUiEventListener(
        event: SessionUiEvent,
        listener: (event: SessionUiEvent, data: SessionUiEventData) -> Unit
    ) {
        tracker.addUiEventListener(event, listener)
    }

    fun removeUiEventListener(
        event: SessionUiEvent,
        listener: (event: SessionUiEvent, data: SessionUiEventData) -> Unit
    ) {
        tracker.removeUiEventListener(event, listener)
    }

    fun addAdObserver(adObserver: AdObserver) {
        tracker.addAdObserver(adObserver)
    }

    fun removeAdObserver(adObserver: AdObserver) {
        tracker.removeAdObserver(adObserver)
    }

    /**
     * receiver is called inside the launched coroutine, so code right after this call cannot count
     * on the list having been delivered.
     */
    fun getAllAds(receiver: (ads: List<AdData>) -> Unit) {
        threading.coroutineScope.launch {
            val ads = tracker.getAllAds()
            receiver(ads)
        }
    }

    /**
     * includeOffTimelineAds defaults to false and goes to the tracker's query unchanged.
     */
    fun getAllNonLinearAds(receiver: (ads: List<NonLinearAdsData>) -> Unit, includeOffTimelineAds: Boolean = false) {
        threading.coroutineScope.launch {
            val ads = tracker.getAllNonLinearAds(includeOffTimelineAds)
            receiver(ads)
        }
    }

    fun destroy() {
    }

}
