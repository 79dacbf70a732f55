/*
 * Extension functions that turn the ad session's current advert info into Doris ad events. The
 * session-level functions delegate to currentAdInfo. The AdvertInfo? variants build ids, index,
 * overlay and full ad info from it, so most events carry null fields when there is no current
 * advert. Only toAdProgress returns null outright, when currentAdInfo is null. createAdProgress
 * adds up the break's advert durations to place a position within the whole break.
 */
package com.alletec.doris.internal

import com.alletec.doris.common.ad.sdk.AdvertSession
import com.alletec.doris.entity.AdProvider
import com.alletec.doris.entity.AdType
import com.alletec.doris.entity.DorisAdEvent
import com.alletec.doris.entity.DorisAdIds
import com.alletec.doris.entity.DorisAdIndexInfo
import com.alletec.doris.entity.DorisAdInfo
import com.alletec.doris.entity.DorisAdMarkers
import com.alletec.doris.entity.DorisAdOverlayInfo
import com.alletec.doris.entity.DorisAdProgress

internal fun AdvertSession.toAdMarkersChanged(adMarkers: DorisAdMarkers): DorisAdEvent.AdMarkersChanged =
    DorisAdEvent.AdMarkersChanged(adMarkers).apply {
        // streamId is assigned after construction, from the session's sessionId.
        this.streamId = sessionId
    }

internal fun AdvertSession.toAdNonLinearChanged(): DorisAdEvent.AdNonLinearClipsChanged =
    DorisAdEvent.AdNonLinearClipsChanged(nonLinearAdverts)

internal fun AdvertSession.toAdBreakStarted(): DorisAdEvent.AdBreakStarted =
    currentAdInfo.toAdBreakStarted()

internal fun AdvertSession.toAdBreakEnded(): DorisAdEvent.AdBreakEnded =
    currentAdInfo.toAdBreakEnded()

internal fun AdvertSession.toAdStarted(adType: AdType?, adProvider: AdProvider): DorisAdEvent.AdStarted =
    currentAdInfo.toAdStarted(adType, adProvider)

/**
 * Unlike the other wrappers, this one checks currentAdInfo for null first, because
 * createAdProgress needs a non-null AdvertInfo.
 */
internal fun AdvertSession.toAdProgress(positionMs: Long): DorisAdEvent.AdProgress? =
    currentAdInfo?.toAdProgress(positionMs)

internal fun AdvertSession.toAdFirstQuartile(): DorisAdEvent.AdFirstQuartile =
    currentAdInfo.toAdFirstQuartile()

internal fun AdvertSession.toAdMidpoint(): DorisAdEvent.AdMidpoint =
    currentAdInfo.toAdMidpoint()

internal fun AdvertSession.toAdThirdQuartile(): DorisAdEvent.AdThirdQuartile =
    currentAdInfo.toAdThirdQuartile()

internal fun AdvertSession.toAdEnded(): DorisAdEvent.AdEnded =
    currentAdInfo.toAdEnded()

internal fun AdvertSession.toAdError(error: Exception): DorisAdEvent.Error =
    currentAdInfo.toAdError(error)

internal fun AdvertSession.AdvertInfo?.toAdBreakStarted(): DorisAdEvent.AdBreakStarted =
    DorisAdEvent.AdBreakStarted(createDorisAdIds())

internal fun AdvertSession.AdvertInfo?.toAdBreakEnded(): DorisAdEvent.AdBreakEnded =
    DorisAdEvent.AdBreakEnded(createDorisAdIds())

internal fun AdvertSession.AdvertInfo?.toAdStarted(adType: AdType?, adProvider: AdProvider): DorisAdEvent.AdStarted =
    DorisAdEvent.AdStarted(createDorisAdInfo(adType, adProvider))

internal fun AdvertSession.AdvertInfo.toAdProgress(positionMs: Long): DorisAdEvent.AdProgress =
    DorisAdEvent.AdProgress(createAdProgress(positionMs))

internal fun AdvertSession.AdvertInfo?.toAdFirstQuartile(): DorisAdEvent.AdFirstQuartile =
    DorisAdEvent.AdFirstQuartile(createDorisAdIds())

internal fun AdvertSession.AdvertInfo?.toAdMidpoint(): DorisAdEvent.AdMidpoint =
    DorisAdEvent.AdMidpoint(createDorisAdIds())

internal fun AdvertSession.AdvertInfo?.toAdThirdQuartile(): DorisAdEvent.AdThirdQuartile =
    DorisAdEvent.AdThirdQuartile(createDorisAdIds())

internal fun AdvertSession.AdvertInfo?.toAdEnded(): DorisAdEvent.AdEnded =
    DorisAdEvent.AdEnded(createDorisAdIds(), createDorisAdIndexInfo())

internal fun AdvertSession.AdvertInfo?.toAdError(error: Exception): DorisAdEvent.Error =
    DorisAdEvent.Error(error, createDorisAdIds())

/**
 * Null only when the info itself is null. An info with no advert still yields index info.
 */
internal fun AdvertSession.AdvertInfo?.createDorisAdIndexInfo(): DorisAdIndexInfo? =
    this?.let {
        DorisAdIndexInfo(
            adIndex = it.adIndexInBreak,
            totalAds = it.adCountInBreak
        )
    }

/**
 * Null when either the info or its advert is null. adUniversalId is always null here.
 */
internal fun AdvertSession.AdvertInfo?.createDorisAdIds(): DorisAdIds? =
    this?.advert?.let {
        DorisAdIds(adId = it.adId, creativeId = it.creativeId, adUniversalId = null)
    }

/**
 * indexInfo is built from the same info, so it is present whenever the overlay is.
 */
internal fun AdvertSession.AdvertInfo?.createDorisAdOverlayInfo(): DorisAdOverlayInfo? =
    this?.advert?.let {
        DorisAdOverlayInfo(
            skipOffsetMs = it.skipOffsetMs,
            clickThroughUrl = it.clickThrough?.clickThroughUrl,
            indexInfo = createDorisAdIndexInfo()
        )
    }

/**
 * Returns null, not an info with empty fields, when no advert is present. adIds and overlayInfo
 * are rebuilt from this same info, and adUniversalIdRegistry and podInfo are always null.
 */
internal fun AdvertSession.AdvertInfo?.createDorisAdInfo(adType: AdType?, adProvider: AdProvider): DorisAdInfo? =
    this?.advert?.let {
        DorisAdInfo(
            adType = adType,
            adProvider = adProvider,
            adIds = createDorisAdIds(),
            title = it.title,
            description = it.description,
            durationMs = it.durationMs,
            adUniversalIdRegistry = null,
            adSystem = it.adSystem,
            podInfo = null,
            overlayInfo = createDorisAdOverlayInfo()
        )
    }

/**
 * breakDuration is the sum of every advert duration in the break. breakProgress is positionMs plus
 * the durations of adverts with an index below adIndexInBreak - 1. Example: durations 10000, 15000
 * and 20000, adIndexInBreak 3 and positionMs 4000 give breakProgress 10000 + 15000 + 4000 = 29000
 * and breakDuration 45000.
 */
internal fun AdvertSession.AdvertInfo.createAdProgress(positionMs: Long): DorisAdProgress {
    var streamOffsetMs = 0L
    var streamDurationMs = 0L
    val breakCount = adBreak.adverts.size

    for (index in 0 until breakCount) {
        val durationMs = adBreak.adverts[index].durationMs
        // When adIndexInBreak is 1 or less, no advert counts toward the offset, and breakProgress
        // equals positionMs.
        if (index < adIndexInBreak - 1) {
            streamOffsetMs += durationMs
        }
        streamDurationMs += durationMs
    }

    // positionMs is also reported as adProgress against this advert's duration, so it is added on
    // top of the preceding durations.
    streamOffsetMs += positionMs

    return DorisAdProgress(
        adProgress = positionMs,
        adDuration = advert.durationMs,
        breakProgress = streamOffsetMs,
        breakDuration = streamDurationMs
    )
}
