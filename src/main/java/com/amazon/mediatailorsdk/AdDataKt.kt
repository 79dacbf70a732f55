/*
 * Turns tracking-service ad records into AdData and NonLinearAdsData objects. createAdData rejects
 * ads without a positive duration and parses the start date and skip offset. It moves the
 * click-through URL out of the tracking events and records quartile offsets relative to the ad
 * start through setQuartileEventOffset. It then merges verification and icon entries found in
 * extensions into the result. createNonLinearAdsData derives one duration for a list of non-linear
 * ads, and both builders log the object they create.
 */
package com.amazon.mediatailorsdk

import com.amazon.mediatailorsdk.logs.logger
import com.amazon.mediatailorsdk.utils.isoDateTimeStringToEpochSeconds
import com.amazon.mediatailorsdk.utils.isoTimeStringToSeconds
import kotlin.math.max

private const val tag = "adData: "

/**
 * Converts backend ad data into SDK format with proper type conversions,
 * calculations, and structure reorganization.
 */
internal fun createAdData(
    adStart: Double,
    availId: String,
    availAdIndex: Int,
    availAdCount: Int,
    availStart: Double?,
    availDuration: Double?,
    availMarkedDuration: Double?,
    adBreakTrackingEvents: Array<AdBreakTrackingEvent>?,
    adRawData: com.amazon.mediatailorsdk.network.tracking.model.AdTrackingResponse.Ad
): AdData? {
    // A missing duration becomes 0.0, so it is rejected below along with zero and negative
    // durations.
    val duration = adRawData.durationInSeconds ?: 0.0
    if (duration <= 0.0) {
        logger.w("${tag}Invalid or missing ad duration")
        return null
    }

    // If parsing yields null, AdData receives 0.0 as its start date.
    val startDate = isoDateTimeStringToEpochSeconds(adRawData.adProgramDateTime)
    // When isoTimeStringToSeconds returns null, skipOffset is -1.0.
    val skipOffset = (isoTimeStringToSeconds(adRawData.skipOffset) ?: -1.0)
    // Slots 0 to 3 hold the first quartile, midpoint, third quartile and complete offsets. A slot
    // stays 0.0 when its event is missing or out of range.
    val quartileMap = doubleArrayOf(0.0, 0.0, 0.0, 0.0)

    var clickThroughUrl: String? = null
    // mapNotNull drops every click-through entry from trackingEvents and keeps all other events.
    // If several click-through entries carry URLs, the last one wins.
    val trackingEvents = adRawData.trackingEvents?.mapNotNull { event ->
        when (event.eventType) {
            com.amazon.mediatailorsdk.AdBeaconType.CLICK_THROUGH.type -> {
                event.beaconUrls?.firstOrNull()?.let { clickThroughUrl = it }
                null // Remove from tracking events array
            }
            com.amazon.mediatailorsdk.AdBeaconType.FIRST_QUARTILE.type -> {
                setQuartileEventOffset(adStart, duration, quartileMap, 0, event.startTimeInSeconds)
                event
            }
            com.amazon.mediatailorsdk.AdBeaconType.MID_POINT.type -> {
                setQuartileEventOffset(adStart, duration, quartileMap, 1, event.startTimeInSeconds)
                event
            }
            com.amazon.mediatailorsdk.AdBeaconType.THIRD_QUARTILE.type -> {
                setQuartileEventOffset(adStart, duration, quartileMap, 2, event.startTimeInSeconds)
                event
            }
            com.amazon.mediatailorsdk.AdBeaconType.COMPLETE.type -> {
                setQuartileEventOffset(adStart, duration, quartileMap, 3, event.startTimeInSeconds)
                event
            }
            else -> event
        }
    }

    // The availStart offset is the ad's position inside its avail. For example, adStart 130.0 and
    // availStart 120.0 give 10.0, and a null availStart gives null.
    val result = AdData(
        adStart,
        startDate ?: 0.0,
        duration,
        skipOffset,
        0,
        availId,
        availAdIndex,
        availAdCount,
        availStart,
        availDuration,
        availMarkedDuration,
        availStart?.let { adStart - it },
        clickThroughUrl,
        quartileMap.toTypedArray(),
        adRawData.adId,
        adRawData.adParameters,
        adRawData.adSystem,
        adRawData.adTitle,
        adRawData.adVerifications,
        null,
        adRawData.companionAds,
        adRawData.creativeId,
        adRawData.creativeSequence,
        adRawData.extensions,
        trackingEvents?.toTypedArray(),
        adBreakTrackingEvents,
        adRawData.vastAdId
    )

    // Reorganize extensions list.
    result.extensions?.let {
        // These lists collect entries parsed from extensions before they are merged into the
        // result.
        val verifications = mutableListOf<AdData.AdVerification>()
        val icons = mutableListOf<AdData.Icon>()
        it.forEach { ext ->
            val key = ext.type
            val value = ext.content
            // Entries lacking a type or content are skipped, and types other than the three
            // matched below are ignored.
            if (key != null && value != null) {
                when (key) {
                    "AdVerifications" -> adVerificationFromExtension(value)?.also { verifications.add(it) }
                    "IconClickFallbackImages", "companion_about_this_ad" -> adChoicesFromExtension(value)?.also { icons.addAll(it) }
                }
            }
        }
        if (verifications.isNotEmpty()) {
            // Existing verifications are inserted at index 0, so they come before the
            // extension-derived ones. The array is replaced only when extensions produced at least
            // one verification.
            result.adVerifications?.also { verifications.addAll(0, it.toList()) }
            result.adVerifications = verifications.toTypedArray()
        }
        if (icons.isNotEmpty()) {
            // Icons are merged the same way, with any existing icons placed first.
            result.icons?.also { icons.addAll(0, it.toList()) }
            result.icons = icons.toTypedArray()
        }
    }

    logger.d("${tag}New AdData (${duration}s @ ${adStart}s / $startDate)\n=> $result")

    return result
}

/**
 * Stores time minus adStart only when it is above 0 and below duration plus 0.01, which tolerates
 * a small overshoot at the end. With adStart 100.0 and duration 30.0, a complete time of 130.0
 * stores 30.0. A time of 100.0 gives 0.0 and is ignored. A null time leaves the slot untouched.
 */
private fun setQuartileEventOffset(adStart: Double, duration: Double, dst: DoubleArray, index: Int, time: Double?) {
    time?.let {
        val tMs = it - adStart
        if (tMs > 0.0 && tMs < (duration + 0.01)) {
            dst[index] = tMs
        }
    }
}

/**
 * Returns NonLinearAdsData instance with proper type conversions,
 * calculations, and structure reorganization.
 */
internal fun createNonLinearAdsData(
    adStart: Double,
    adStartDate: Double,
    availId: String?,
    adBreakTrackingEvents: Array<AdBreakTrackingEvent>?,
    adRawData: com.amazon.mediatailorsdk.network.tracking.model.AdTrackingResponse.NonLinearAds,
    nonlinearAvail: Boolean
): NonLinearAdsData? {
    // A null list reaches the run block below, which logs and returns null.
    adRawData.nonLinearAdList?.let {
        if (it.isNotEmpty()) {
            // The duration is the largest per-ad value, where each ad uses its positive
            // durationInSeconds or else its parsed minSuggestedDuration. For example, ads with
            // 10.0 and with a suggested 15.0 give 15.0. If every value is 0.0,
            // DEFAULT_NONLINEAR_AD_DURATION is used.
            val duration = it.fold(0.0) { length, non ->
                max(
                    length,
                    (non.durationInSeconds ?: 0.0).takeIf { value -> value > 0.0 }
                        ?: (isoTimeStringToSeconds(non.minSuggestedDuration) ?: 0.0)
                )
            }.let { length ->
                if (length > 0.0) length else DEFAULT_NONLINEAR_AD_DURATION
            }

            // The raw ad list, extensions and tracking events are passed through without
            // reorganization.
            val result = NonLinearAdsData(
                adStart,
                adStartDate,
                duration,
                availId,
                nonlinearAvail,
                adRawData.nonLinearAdList,
                adRawData.extensions,
                adRawData.trackingEvents,
                adBreakTrackingEvents
            )
            logger.d("${tag}New NonLinearAdsData (${duration}s @ ${adStart}s / ${adStartDate}s)\n=> $result")

            return result
        } else {
            // This null falls through the elvis into the run block, so an empty list is also
            // logged as invalid and returns null.
            null
        }
    } ?: run {
        logger.w("${tag}Invalid or empty nonLinearAdList")
        return null
    }
}
