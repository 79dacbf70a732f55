/*
 * Holds one current OMID ad session, plus the AdEvents and MediaEvents built from it, and forwards
 * each tracking call to them. setSession must come first: it stores the session, builds both event
 * objects and registers the view. startSession starts the session and finishSession ends it. Each
 * media method rebuilds MediaEvents when it is missing. Any call whose target object is null does
 * nothing.
 */
package io.pritenix.sdk.openmeasurement

import android.util.Log
import android.view.View

import com.iab.omid.library.datazoomio.adsession.AdEvents
import com.iab.omid.library.datazoomio.adsession.AdSession
import com.iab.omid.library.datazoomio.adsession.media.InteractionType
import com.iab.omid.library.datazoomio.adsession.media.MediaEvents

object OMSessionManager {
    private var session: AdSession? = null
    private var adEvents: AdEvents?= null
    private var mediaEvents: MediaEvents? = null

    fun setSession(adSession: AdSession, view: View) {
        this.session = adSession
        // The fallback text exists only for this log line.
        val id: String = adSession.getAdSessionId() ?: "Session is id is null"
        Log.v("OMSessionManager", id)
        // Both event objects are built and the view is registered before the Loaded path calls
        // startSession.
        initMediaEvents()
        initAdEvents()
        session?.registerAdView(view)
    }

    private fun initAdEvents() {
        try {
            adEvents = AdEvents.createAdEvents(session)
            Log.v("OMSessionManager", "Ad events created")
        } catch (e: Exception) {
            Log.e("OMSessionManager", "Unable to create ad events")
            // The exception is rethrown, so setSession fails. adEvents keeps whatever value it
            // held before.
            throw e
        }
    }

    fun startSession(){
        session?.start()
    }

    fun fireImpression(){
        adEvents?.impressionOccurred()
    }

    fun fireLoaded(vastProperties: OMVastProperties){
        adEvents?.loaded(vastProperties.toVastProperties())
    }

    fun firstQuartile(){
        // Example: if media creation failed earlier but a session exists, this retries. If session
        // is null, initMediaEvents returns at once and the firstQuartile call below is skipped.
        if (mediaEvents == null) {
            initMediaEvents()
        }
        mediaEvents?.firstQuartile()
    }

    fun midpoint(){
        if (mediaEvents == null) {
            initMediaEvents()
        }
        mediaEvents?.midpoint()
    }

    fun adStart(duration: Float, volume: Float){
        if (mediaEvents == null) {
            initMediaEvents()
        }
        mediaEvents?.start(duration,volume)

    }

    fun thirdQuartile(){
        if (mediaEvents == null) {
            initMediaEvents()
        }
        mediaEvents?.thirdQuartile()

    }

    fun complete(){
        if (mediaEvents == null) {
            initMediaEvents()
        }
        mediaEvents?.complete()

    }

    fun pause(){
        if (mediaEvents == null) {
            initMediaEvents()
        }
        mediaEvents?.pause()

    }

    fun resume(){
        if (mediaEvents == null) {
            initMediaEvents()
        }
        mediaEvents?.resume()
    }

    fun clickThrough(){
        if (mediaEvents == null) {
            initMediaEvents()
        }
        mediaEvents?.adUserInteraction(InteractionType.CLICK)
    }

    fun bufferStart(){
        if (mediaEvents == null) {
            initMediaEvents()
        }
        mediaEvents?.bufferStart()
    }

    fun bufferFinish(){
        if (mediaEvents == null) {
            initMediaEvents()
        }
        mediaEvents?.bufferFinish()
    }

    fun skipped(){
        if (mediaEvents == null) {
            initMediaEvents()
        }
        mediaEvents?.skipped()
    }

    fun finishSession(){
        session?.finish()
        // Only session is cleared. adEvents and mediaEvents keep their objects until the next
        // setSession replaces them.
        session = null
    }

    private fun initMediaEvents() {
        // With no session, this returns without creating anything and leaves mediaEvents
        // unchanged.
        val currentSession = session ?: return
        try {
            mediaEvents = MediaEvents.createMediaEvents(currentSession)
            Log.v("OMSessionManager", "Media events created")
        } catch (e: Exception) {
            Log.e("OMSessionManager", "Unable to create media events")
            throw e
        }
    }

}
