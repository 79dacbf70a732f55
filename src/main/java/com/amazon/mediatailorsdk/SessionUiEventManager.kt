/*
 * Turns ad lifecycle callbacks into UI events with a SessionUiEventData payload and delivers them
 * to listeners registered per event key. Linear ad callbacks share the stored AdObject, skip
 * offset and skip flag, so onAdStart must come before onAdProgress and onAdEnd for countdowns and
 * skip checks to match the current ad. The listener map is touched only inside coroutines launched
 * on the main dispatcher.
 */
package com.amazon.mediatailorsdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.max

class SessionUiEventManager: AdObserver(){
    private var adObject : AdObject? = null
    private var nonLinearAdsObject: NonLinearAdsObject? = null
    /**
     * Negative means no skip offset: countdowns then give null skip time and AD_CAN_SKIP is never
     * sent.
     */
    private var skipOffset: Double = -1.0
    /**
     * Reset on each ad start and set once AD_CAN_SKIP is sent, so that event fires at most once
     * per started ad.
     */
    private var canSkip = false
    private val allUiEventListeners: HashMap<String, ArrayList<((SessionUiEvent, SessionUiEventData)->Unit)>> = hashMapOf()

    /**
     * Example: playhead 100, duration 30 and elapsed 5 give a skip target of 125, the playhead
     * where the ad ends.
     */
    private fun adObjectFromAdData(adData: AdData, adElapsedTime : Double, playhead: Double): AdObject {
        return AdObject(
            adData = adData,
            adClickthroughUrl = adData.videoClickThrough,
            targetPlayheadForAdSkip = playhead + adData.duration - adElapsedTime
        )
    }

    /**
     * Example: duration 30, elapsed 5, avail 60, in-avail offset 30 and skip offset 10 give 25, 25
     * and 5; at elapsed 12 the skip time clamps to 0. The avail value is null unless both avail
     * fields are set.
     */
    private fun adCountdownFromAdData(adData: AdData, adElapsedTime : Double): AdCountdown {
        return AdCountdown(
            adData.duration - adElapsedTime,
            if (adData.availDuration != null && adData.inAvailStartOffset != null) adData.availDuration!! - adData.inAvailStartOffset!! - adElapsedTime else null,
            if (skipOffset >= 0) max(0.0,skipOffset - adElapsedTime) else null
        )
    }

    fun dispatchEvent(event: SessionUiEvent, data: SessionUiEventData){
        // Main.immediate runs listeners inline when already on the main thread and posts them
        // otherwise; the payload is built before launch, so later field changes do not alter it.
        threading.coroutineScope.launch(Dispatchers.Main.immediate) {
            if(allUiEventListeners.containsKey(event.key)){
                allUiEventListeners[event.key]?.forEach {
                    it(event,data)
                }
            }
        }

    }

    override fun onTrackingInfoResponse(failed: Boolean) {
        dispatchEvent(SessionUiEvent.AD_TRACKING_INFO_RESPONSE, SessionUiEventData(failedAdTrackingInfoRequest = failed))
    }

    override fun onAdStart(adData: AdData, adElapsedTime: Double, playhead: Double) {
        adObject = adObjectFromAdData(adData, adElapsedTime, playhead)
        skipOffset = adData.skipOffset
        canSkip = false
        dispatchEvent(SessionUiEvent.AD_START, SessionUiEventData(
            adObject = adObject,
            nonLinearAdsObject = null,
            adElapsedTime = adElapsedTime,
            adCountdown = adCountdownFromAdData(adData, adElapsedTime),
        ))
    }

    override fun onAdEnd(adData: AdData) {
        // The payload captures adObject before it is cleared below, so listeners still receive the
        // ending ad.
        dispatchEvent(SessionUiEvent.AD_END, SessionUiEventData(
            adObject = adObject
        ))
        adObject = null
    }

    override fun onAdProgress(adData: AdData, adElapsedTime: Double, playhead: Double) {
        dispatchEvent(SessionUiEvent.AD_PROGRESS, SessionUiEventData(
            adObject = adObject,
            nonLinearAdsObject = null,
            adElapsedTime = adElapsedTime,
            adCountdown = adCountdownFromAdData(adData, adElapsedTime),
        ))
        // Fires on the first progress call at or past the offset, e.g. offset 10 with elapsed
        // 10.2.
        if (!canSkip && skipOffset >= 0 && adElapsedTime >= skipOffset) {
            canSkip = true
            dispatchEvent(SessionUiEvent.AD_CAN_SKIP, SessionUiEventData(
                adObject = adObject
            ))
        }
    }

    override fun onAdClick(adData: AdData) {
        dispatchEvent(SessionUiEvent.AD_CLICK, SessionUiEventData(
            adObject = adObject,
            adClickthroughUrl = adObject?.adClickthroughUrl
        ))
    }

    override fun onNonLinearAdsStart(
        adData: NonLinearAdsData,
        adElapsedTime: Double,
        playhead: Double
    ) {
        nonLinearAdsObject = NonLinearAdsObject(adData = adData)
        dispatchEvent(SessionUiEvent.NONLINEAR_AD_START, SessionUiEventData(
            adObject = null,
            nonLinearAdsObject = nonLinearAdsObject,
            adElapsedTime = adElapsedTime,
        ))
    }

    override fun onNonLinearAdsEnd(adData: NonLinearAdsData) {
        dispatchEvent(SessionUiEvent.NONLINEAR_AD_END, SessionUiEventData(
            adObject = null,
            nonLinearAdsObject = nonLinearAdsObject
        ))
        nonLinearAdsObject = null
    }

    // the same listener is registered at most once per event
    fun addEventListener(event: SessionUiEvent, listener: (SessionUiEvent, SessionUiEventData)->Unit){
        // Registration is always posted, so an event dispatched right after this call may not
        // reach the listener yet.
        threading.coroutineScope.launch(Dispatchers.Main) {
            if(allUiEventListeners.containsKey(event.key)){
                if(allUiEventListeners[event.key]!!.indexOf(listener) < 0){
                    allUiEventListeners[event.key]!!.add(listener)
                }
            }else{
                allUiEventListeners[event.key] = arrayListOf(listener)
            }
        }
    }

    fun removeEventListener(event: SessionUiEvent, listener: (SessionUiEvent, SessionUiEventData) -> Unit) {
        threading.coroutineScope.launch(Dispatchers.Main) {
            if (allUiEventListeners.containsKey(event.key)) {
                val idx = allUiEventListeners[event.key]!!.indexOf(listener)
                // Only the first match is removed; an unknown listener or event leaves the map
                // unchanged.
                if(idx >= 0) allUiEventListeners[event.key]!!.removeAt(idx)
            }
        }
    }
}
fun createSessionUiEventManager() : SessionUiEventManager{
    return SessionUiEventManager()
}
