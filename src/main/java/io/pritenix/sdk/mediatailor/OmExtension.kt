/*
 * Converts MediaTailor ad tracking events and ad data into Open Measurement types. toOmEvent maps
 * each tracking event to an OmEvent, and only LOADED and START carry data taken from the ad.
 * initSession starts a measurement session from the ad's verification data, which
 * toVerificationScriptResource reshapes.
 */
package io.pritenix.sdk.mediatailor

import android.view.View
import com.amazon.mediatailorsdk.AdData
import com.amazon.mediatailorsdk.AdTrackingEvent
import io.pritenix.sdk.ad.DzAd
import io.pritenix.sdk.openmeasurement.OMManager
import io.pritenix.sdk.openmeasurement.OMVastProperties
import io.pritenix.sdk.openmeasurement.OmAdData
import io.pritenix.sdk.openmeasurement.OmAdVerification
import io.pritenix.sdk.openmeasurement.OmEvent
import io.pritenix.sdk.openmeasurement.OmSessionPayload
import io.pritenix.sdk.openmeasurement.OmVendor

/**
 * Function to convert Ad Tracking event to Open Measurement events
 */
fun AdTrackingEvent.toOmEvent(ad: AdData,position : DzAd.Position): OmEvent = when (this) {
    AdTrackingEvent.IMPRESSION -> OmEvent.Impression
    // Builds VAST properties from skipOffset: an offset of 5 marks the ad skippable after 5
    // seconds, while a negative offset marks it not skippable.
    AdTrackingEvent.LOADED -> OmEvent.Loaded(ad.createVastProperties(position))
    // The ad duration is in seconds, so a 30-second ad gives 30.0, with a fixed 1f second
    // argument.
    AdTrackingEvent.START -> OmEvent.Start(ad.duration.toFloat(), 1f)
    AdTrackingEvent.FIRST_QUARTILE -> OmEvent.FirstQuartile
    AdTrackingEvent.MID_POINT -> OmEvent.MidPoint
    AdTrackingEvent.THIRD_QUARTILE -> OmEvent.ThirdQuartile
    AdTrackingEvent.COMPLETE -> OmEvent.Complete
    AdTrackingEvent.SKIP -> OmEvent.Skip
    AdTrackingEvent.PAUSE -> OmEvent.Pause
    AdTrackingEvent.RESUME -> OmEvent.Resume
    AdTrackingEvent.MUTE -> OmEvent.Mute
    AdTrackingEvent.UNMUTE -> OmEvent.Unmute
    AdTrackingEvent.FULLSCREEN -> OmEvent.Fullscreen
    AdTrackingEvent.EXIT_FULLSCREEN -> OmEvent.ExitFullscreen
    AdTrackingEvent.CLICK_THROUGH -> OmEvent.ClickThrough
}

fun OMManager.initSession(ad: AdData, adView: View, contentUrl: String, vendor: OmVendor) {
    // No session starts when adVerifications is null or empty, and only the first verification is
    // used.
    ad.adVerifications?.firstOrNull()?.let { verification ->
        initialiseSession(
            OmSessionPayload(
                OmAdData(ad.adId ?: "", verification.toVerificationScriptResource(vendor.name)),
                adView,
                contentUrl,
                vendor
            )
        )
    }
}

/**
 * The script URI is null when javaScriptResource is null or empty.
 */
private fun AdData.AdVerification.toVerificationScriptResource(vendorName: String) = OmAdVerification(
    vendorName,
    javaScriptResource?.getOrNull(0)?.uri,
    verificationParameters
)

/**
 * Function to create VastProperties
 */
private fun AdData.createVastProperties(position : DzAd.Position) =
    OMVastProperties(skipOffset >= 0, skipOffset.toFloat(), false, position.name)
