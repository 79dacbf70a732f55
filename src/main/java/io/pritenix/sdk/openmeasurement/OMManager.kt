/*
 * Connects the app's ad playback to the IAB Open Measurement SDK. init activates the SDK and keeps
 * the context; AppContextInitializer calls it at startup. initialiseSession then builds a partner,
 * a native ad session context and a video ad session, and gives the session and the ad view to
 * OMSessionManager. handleAdEvent turns each OmEvent into the matching OMSessionManager call, and
 * onSessionEnd finishes the session. The stored context is the only state here, and
 * initialiseSession does nothing until init has set it.
 */
package io.pritenix.sdk.openmeasurement

import android.content.Context
import android.util.Log

import com.iab.omid.library.datazoomio.Omid
import com.iab.omid.library.datazoomio.adsession.AdSession
import com.iab.omid.library.datazoomio.adsession.AdSessionConfiguration
import com.iab.omid.library.datazoomio.adsession.AdSessionContext
import com.iab.omid.library.datazoomio.adsession.CreativeType
import com.iab.omid.library.datazoomio.adsession.ImpressionType
import com.iab.omid.library.datazoomio.adsession.Owner
import com.iab.omid.library.datazoomio.adsession.Partner
import com.iab.omid.library.datazoomio.adsession.VerificationScriptResource

import io.pritenix.sdk.openmeasurement.util.OmidJsLoader

object OMManager {
    /**
     * Only init sets this. initialiseSession checks isInitialized first, so it never reads the
     * field while it is unset.
     */
    private lateinit var context: Context

    fun init(applicationContext: Context) {
        Log.v("OMManager", "OM is ready to be used")
        // The context is stored only after activate returns. If activate throws, the context stays
        // unset and initialiseSession logs and returns.
        Omid.activate(applicationContext)
        context = applicationContext
        Omid.isActive()
        // Marks user activity. init calls it here, and handleAdEvent calls it again on pause,
        // resume, click-through and skip.
        updateLastActivity()
    }

    private fun createPartner(vendor: OmVendor): Partner {
        return Partner.createPartner(vendor.name, vendor.version)
    }

    private fun createAdSessionContext(
        partner: Partner,
        serviceContent: String,
        verificationScriptResources: List<VerificationScriptResource>,
        contentUrl: String,
        customReferenceData: String
    ): AdSessionContext {
            return AdSessionContext.createNativeAdSessionContext(
                partner, serviceContent, verificationScriptResources, contentUrl, customReferenceData
            )
    }

    fun createAdSession(adContext:AdSessionContext): AdSession {
        // The configuration arguments are: a video creative, an impression counted when viewable,
        // the native layer as owner of both impression and media events, and false for isolating
        // verification scripts.
        val adSession = AdSession.createAdSession(
            AdSessionConfiguration.createAdSessionConfiguration(
                CreativeType.VIDEO,
                ImpressionType.VIEWABLE,
                Owner.NATIVE,
                Owner.NATIVE,
                false
            ), adContext)
        return adSession
    }

    fun initialiseSession(payload: OmSessionPayload){
        // This guard stops a session from being built before init has run, for example if the
        // startup initializer has not executed.
        if(!this::context.isInitialized) {
            Log.e("OmManager", "Context is missing, session not created")
            return
        }
        val verificationScriptResources = payload.ad.adVerifications.toVerificationScriptResource()
        val serviceJs = OmidJsLoader.getOmidJs(context)
        val partner = createPartner(payload.vendor)
        // The ad id goes in as the custom reference data, and payload.contentUrl goes in as the
        // content URL.
        val adSessionContext = createAdSessionContext(partner, serviceJs, verificationScriptResources, payload.contentUrl,payload.ad.adId)
        val adSession = createAdSession(adSessionContext)

        // setSession overwrites any session OMSessionManager already holds. Finishing the earlier
        // one happens only through onSessionEnd.
        OMSessionManager.setSession(adSession,payload.adView)
    }

    fun handleAdEvent(adTrackingEvent: OmEvent,onInitialiseSession: ()-> Unit){
        when (adTrackingEvent){
            is OmEvent.Loaded -> {
                // The callback runs before startSession. If it calls initialiseSession, the
                // session and its event objects exist by the time start and loaded fire.
                onInitialiseSession()
                OMSessionManager.startSession()
                // OMSessionManager.fireLoaded does nothing while no AdEvents exists, so the order
                // of these three calls matters.
                OMSessionManager.fireLoaded(adTrackingEvent.vastProperties)
            }
            is OmEvent.Impression -> {
                OMSessionManager.fireImpression()
            }
            is OmEvent.Complete -> {
                OMSessionManager.complete()
            }
            is OmEvent.FirstQuartile -> {
                OMSessionManager.firstQuartile()
            }
            is OmEvent.MidPoint -> {
                OMSessionManager.midpoint()
            }
            is OmEvent.Start -> {
                OMSessionManager.adStart(adTrackingEvent.duration, adTrackingEvent.volume)
            }
            is OmEvent.ThirdQuartile -> {
                OMSessionManager.thirdQuartile()
            }
            is OmEvent.Pause -> {
                OMSessionManager.pause()
                updateLastActivity()
            }
            is OmEvent.Resume -> {
                OMSessionManager.resume()
                updateLastActivity()
            }
            is OmEvent.ClickThrough -> {
                OMSessionManager.clickThrough()
                updateLastActivity()
            }
            is OmEvent.Skip -> {
                OMSessionManager.skipped()
                updateLastActivity()
            }
            is OmEvent.Play -> {
            }
            else -> {}
        }
    }

     fun onSessionEnd(){
        OMSessionManager.finishSession()
    }

    private fun updateLastActivity() {
        Omid.updateLastActivity()
    }
}
