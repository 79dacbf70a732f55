/*
 * Turns an optional MediaTailor AdData into the matching DorisAdEvent subtype, stamped with adType
 * AMT_SSAI and adProvider MEDIA_TAILOR by applyCommonInfo. AdLoaded and AdStarted are the
 * exception and carry that pair inside their DorisAdInfo. Pod info, and so the ad info built on
 * it, needs the AdvertSession: its break list yields the break index, and its timeline decides
 * pre-, mid- or post-roll. A null AdData or session gives null sub-objects instead of failing.
 */
package com.alletec.doris.ext.mediatailor.ssai

import com.amazon.mediatailorsdk.AdData
import com.alletec.doris.common.ad.sdk.AdvertBreakClip
import com.alletec.doris.common.ad.sdk.AdvertSession
import com.alletec.doris.common.ad.util.AdUtil
import com.alletec.doris.entity.AdPosition
import com.alletec.doris.entity.AdProvider
import com.alletec.doris.entity.AdType
import com.alletec.doris.entity.DorisAdChoicesInfo
import com.alletec.doris.entity.DorisAdEvent
import com.alletec.doris.entity.DorisAdIds
import com.alletec.doris.entity.DorisAdIndexInfo
import com.alletec.doris.entity.DorisAdInfo
import com.alletec.doris.entity.DorisAdOverlayInfo
import com.alletec.doris.entity.DorisAdPodInfo

/**
 * A null session leaves the pod info null while the IDs are still filled.
 */
fun AdData?.toAdBreakStarted(session: AdvertSession?): DorisAdEvent.AdBreakStarted {
    return applyCommonInfo(
        DorisAdEvent.AdBreakStarted(
            createDorisAdIds(),
            createDorisAdPodInfo(session)
        )
    )
}

fun AdData?.toAdBreakEnded(): DorisAdEvent.AdBreakEnded {
    return applyCommonInfo(DorisAdEvent.AdBreakEnded(createDorisAdIds()))
}

fun AdData?.toAdLoaded(session: AdvertSession?): DorisAdEvent.AdLoaded {
    return DorisAdEvent.AdLoaded(createDorisAdInfo(session))
}

fun AdData?.toAdPaused(): DorisAdEvent.AdPaused {
    return applyCommonInfo(DorisAdEvent.AdPaused(createDorisAdIds()))
}

fun AdData?.toAdResumed(): DorisAdEvent.AdResumed {
    return applyCommonInfo(DorisAdEvent.AdResumed(createDorisAdIds()))
}

fun AdData?.toAdSkipped(): DorisAdEvent.AdSkipped {
    return applyCommonInfo(
        DorisAdEvent.AdSkipped(
            createDorisAdIds(),
            createDorisAdIndexInfo()
        )
    )
}

fun AdData?.toAdClicked(): DorisAdEvent.AdClicked {
    return applyCommonInfo(DorisAdEvent.AdClicked(createDorisAdIds()))
}

fun AdData?.toAdTapped(): DorisAdEvent.AdTapped {
    return applyCommonInfo(DorisAdEvent.AdTapped(createDorisAdIds()))
}

/**
 * No AdData is involved, so the event carries only the common type and provider.
 */
fun newAdPostRollSkipped() : DorisAdEvent.AdPostRollSkipped {
    return applyCommonInfo(DorisAdEvent.AdPostRollSkipped())
}

fun AdData?.toAdStarted(session: AdvertSession?) : DorisAdEvent.AdStarted {
    return DorisAdEvent.AdStarted(createDorisAdInfo(session))
}

fun AdData?.toAdFirstQuartile() : DorisAdEvent.AdFirstQuartile {
    return applyCommonInfo(DorisAdEvent.AdFirstQuartile(createDorisAdIds()))
}

fun AdData?.toAdMidpoint() : DorisAdEvent.AdMidpoint {
    return applyCommonInfo(DorisAdEvent.AdMidpoint(createDorisAdIds()))
}

fun AdData?.toAdThirdQuartile() : DorisAdEvent.AdThirdQuartile {
    return applyCommonInfo(DorisAdEvent.AdThirdQuartile(createDorisAdIds()))
}

fun AdData?.toAdEnded() : DorisAdEvent.AdEnded {
    return applyCommonInfo(
        DorisAdEvent.AdEnded(
            createDorisAdIds(),
            createDorisAdIndexInfo()
        )
    )
}

fun AdData?.toAdError(error: Exception) : DorisAdEvent.Error {
    return applyCommonInfo(DorisAdEvent.Error(error, createDorisAdIds()))
}

private fun <T : DorisAdEvent> applyCommonInfo(event: T) : T {
    event.adType = getAdType()
    event.adProvider = getAdProvider()

    return event
}

/**
 * Copies the four fields of the icon's fallback image as they are.
 */
fun AdvertBreakClip.VastIcon.toAdChoicesInfo() : DorisAdChoicesInfo {
    return DorisAdChoicesInfo(
        clickFallbackImage.width,
        clickFallbackImage.height,
        clickFallbackImage.altText,
        clickFallbackImage.resourceUrl
    )
}

private fun getAdType() = AdType.AMT_SSAI

private fun getAdProvider() = AdProvider.MEDIA_TAILOR

/**
 * availAdIndex is shifted by one, so index 0 in an avail of 3 ads gives DorisAdIndexInfo(1, 3).
 */
fun AdData?.createDorisAdIndexInfo() : DorisAdIndexInfo? {
    return this?.run {
        DorisAdIndexInfo(availAdIndex + 1, availAdCount)
    }
}

/**
 * The third field is always null for this provider.
 */
fun AdData?.createDorisAdIds() : DorisAdIds? {
    return this?.run {
        DorisAdIds(adId, creativeId, null)
    }
}

fun AdData?.createDorisAdPodInfo(session: AdvertSession?) : DorisAdPodInfo? {
    this ?: return null
    session ?: return null

    // The break is looked up by the string form of its start time in session.advertBreaks.
    val availStartTimeMillis = ExoDorisAmtSsaiUtil.getTimeMs(availStart)
    val breakIndex = AdUtil.getBreakIndex(
        availStartTimeMillis.toString(),
        session.advertBreaks
    )
    // Break start position on the content timeline
    val startMs: Long = session.scalePlayheadToTimelineMs(availStartTimeMillis)
    // The pre-roll test comes first, so a break starting at 0 stays PREROLL even if it fills the
    // whole timeline. With a 600000 ms timeline, a start of 570000 and a duration of 30000 give
    // 600000 >= 600000, so POSTROLL; a start of 300000 gives MIDROLL.
    val adPosition = when {
        startMs <= 0L -> AdPosition.PREROLL
        startMs + ExoDorisAmtSsaiUtil.getTimeMs(duration) >= session.timelineDurationMs -> AdPosition.POSTROLL
        else -> AdPosition.MIDROLL
    }

    return DorisAdPodInfo(breakIndex, adPosition)
}

/**
 * The first value is the ad's duration converted by getTimeMs, passed along with the click-through
 * URL and the one-based index info.
 */
fun AdData?.createDorisAdOverlayInfo() : DorisAdOverlayInfo? {
    return this?.run {
        DorisAdOverlayInfo(
            ExoDorisAmtSsaiUtil.getTimeMs(duration),
            videoClickThrough,
            createDorisAdIndexInfo()
        )
    }
}

fun AdData?.createDorisAdInfo(
    session: AdvertSession?,
    adType: AdType = getAdType(),
    adProvider: AdProvider = getAdProvider()
) : DorisAdInfo? {
    this ?: return null

    val adId = this.adId
    val adTitle = this.adTitle
    // A null or empty title falls back to adId, and pod info is null without a session while the
    // other fields are still filled.
    return DorisAdInfo(
        adType,
        adProvider,
        createDorisAdIds(),
        adTitle?.takeIf { it.isNotEmpty() } ?: adId,
        null, ExoDorisAmtSsaiUtil.getTimeMs(duration),
        null, adSystem, createDorisAdPodInfo(session),
        createDorisAdOverlayInfo()
    )
}
