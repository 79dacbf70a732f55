/*
 * Turns the ad state of a possibly null Session into Doris ad events and the info objects they
 * carry. Each to-function reads the session's current advert and current ad break through the
 * create-functions. An event built while no advert or break is active still exists, but it holds
 * null ids, pod info or overlay info. Most events then pass through applyCommonInfo to be tagged
 * with the SSAI type and provider, while AdLoaded and AdStarted get both inside DorisAdInfo. Break
 * indexes come from the session's list of linear ad breaks.
 */
package com.alletec.doris.ext.yossai

import com.alletec.doris.common.ad.sdk.AdvertBreakClip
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
import com.velnodex.admanagement.AdBreak
import com.velnodex.admanagement.Session

/**
 * Pod info is attached only here; the break-ended event carries just the ids.
 */
fun Session?.toAdBreakStarted(): DorisAdEvent.AdBreakStarted {
    return DorisAdEvent.AdBreakStarted(adIds = createDorisAdIds(), podInfo = createDorisAdPodInfo())
        .applyCommonInfo()
}

fun Session?.toAdBreakEnded(): DorisAdEvent.AdBreakEnded {
    return DorisAdEvent.AdBreakEnded(adIds = createDorisAdIds()).applyCommonInfo()
}

/**
 * Builds ad-choices info only from the icon's click fallback image, copying its size, alt text and
 * resource URL.
 */
fun AdvertBreakClip.VastIcon.toAdCustomRenderer(): DorisAdChoicesInfo {
    return DorisAdChoicesInfo(
        width = clickFallbackImage.width,
        height = clickFallbackImage.height,
        altText = clickFallbackImage.altText,
        imageUrl = clickFallbackImage.resourceUrl
    )
}

private fun getAdType() = AdType.YO_SSAI

private fun getAdProvider() = AdProvider.YO_SPACE

/**
 * Pairs the current advert's sequence with the advert count of the current break. With no current
 * break the count is -1, and with no current advert the whole result is null.
 */
fun Session?.createDorisAdIndexInfo(): DorisAdIndexInfo? {
    return this?.currentAdvert?.let {
        DorisAdIndexInfo(
            it.sequence,
            currentAdBreak?.adverts?.size ?: -1
        )
    }
}

fun Session?.createDorisAdIds(): DorisAdIds? {
    return this?.currentAdvert?.let {
        val adIds = it.linearCreative?.universalAdIds
        val adIdentifier = it.identifier
        // Only the first universal ad id is used; a null or empty list gives a null ad id rather
        // than an index error.
        val adId = if (adIds.isNullOrEmpty()) null else adIds[0].value
        val creativeId = it.linearCreative?.creativeIdentifier
        DorisAdIds(adIdentifier, creativeId, adId)
    }
}

fun Session?.createDorisAdPodInfo(): DorisAdPodInfo? {
    return this?.currentAdBreak?.let {
        it.adverts.size
        DorisAdPodInfo(
            searchBreakIndex(it),
            getPodPosition(it.position)
        )
    }
}

fun Session?.createDorisAdOverlayInfo(): DorisAdOverlayInfo? {
    return this?.currentAdvert?.let {
        DorisAdOverlayInfo(
            it.skipOffset,
            it.linearCreative?.clickThroughUrl,
            createDorisAdIndexInfo()
        )
    }
}

/**
 * Finds the break among the session's linear breaks by comparing start values, so two breaks with
 * equal starts resolve to the first. For example, linear breaks starting at 0, 30000 and 60000,
 * with this break at 30000, give 1. A missing list or no match gives -1.
 */
private fun Session.searchBreakIndex(adBreak: AdBreak): Int {
    adBreak.start.let { start ->
        getAdBreaks(AdBreak.BreakType.LINEAR)?.apply {
            for (i in indices) {
                if (start == get(i).start) {
                    return i
                }
            }
        }
    }
    return -1
}

fun Session?.toAdLoaded(): DorisAdEvent.AdLoaded {
    return DorisAdEvent.AdLoaded(createDorisAdInfo())
}

fun Session?.toAdPaused(): DorisAdEvent.AdPaused {
    return DorisAdEvent.AdPaused(adIds = createDorisAdIds()).applyCommonInfo()
}

fun Session?.toAdResumed(): DorisAdEvent.AdResumed {
    return DorisAdEvent.AdResumed(adIds = createDorisAdIds()).applyCommonInfo()
}

fun Session?.toAdSkipped(): DorisAdEvent.AdSkipped {
    return DorisAdEvent.AdSkipped(
        createDorisAdIds(),
        createDorisAdIndexInfo()
    ).applyCommonInfo()
}

fun Session?.toAdClicked(): DorisAdEvent.AdClicked {
    return DorisAdEvent.AdClicked(adIds = createDorisAdIds()).applyCommonInfo()
}

fun Session?.toAdTapped(): DorisAdEvent.AdTapped {
    return DorisAdEvent.AdTapped(adIds = createDorisAdIds()).applyCommonInfo()
}

/**
 * Needs no session, since it carries only the common type and provider.
 */
fun newAdPostRollSkipped(): DorisAdEvent.AdPostRollSkipped {
    return DorisAdEvent.AdPostRollSkipped().applyCommonInfo()
}

fun Session?.toAdStarted(): DorisAdEvent.AdStarted {
    return DorisAdEvent.AdStarted(createDorisAdInfo())
}

fun Session?.toAdFirstQuartile(): DorisAdEvent.AdFirstQuartile {
    return DorisAdEvent.AdFirstQuartile(createDorisAdIds()).applyCommonInfo()
}

fun Session?.toAdMidpoint(): DorisAdEvent.AdMidpoint {
    return DorisAdEvent.AdMidpoint(createDorisAdIds()).applyCommonInfo()
}

fun Session?.toAdThirdQuartile(): DorisAdEvent.AdThirdQuartile {
    return DorisAdEvent.AdThirdQuartile(createDorisAdIds()).applyCommonInfo()
}

fun Session?.toAdEnded(): DorisAdEvent.AdEnded {
    return DorisAdEvent.AdEnded(createDorisAdIds(), createDorisAdIndexInfo()).applyCommonInfo()
}

fun Session?.toAdError(error: Exception): DorisAdEvent.Error {
    return DorisAdEvent.Error(error, createDorisAdIds()).applyCommonInfo()
}

/**
 * Every event built here is tagged with the Velnodex SSAI type and provider. AdLoaded and AdStarted
 * skip this call and carry the type and provider through DorisAdInfo instead.
 */
private fun <T : DorisAdEvent> T.applyCommonInfo(): T {
    this.adType = getAdType()
    this.adProvider = getAdProvider()
    return this
}

fun Session?.createDorisAdInfo(adType: AdType = getAdType(), adProvider: AdProvider = getAdProvider()): DorisAdInfo? {
    return this?.currentAdvert?.let { currentAdvert ->
        val adTitle = currentAdvert.getProperty("AdTitle")
        val adDescription = currentAdvert.getProperty("Description")
        val adSystem = currentAdvert.getProperty("AdSystem")
        var adIdentifier: String? = currentAdvert.identifier
        // A non-empty AdTitle property replaces the advert identifier. So identifier ad-1 with
        // title Promo reports Promo, while an empty or absent title keeps ad-1.
        adTitle?.value?.let { if (it.isNotEmpty()) adIdentifier = it }
        DorisAdInfo(
            adType,
            adProvider,
            createDorisAdIds(),
            adIdentifier,
            adDescription?.value,
            currentAdvert.duration,
            null,
            adSystem?.value,
            createDorisAdPodInfo(),
            createDorisAdOverlayInfo()
        )
    }
}

private fun getPodPosition(position: String?): AdPosition? {
    // Matching is exact and case-sensitive; any other string, or null, leaves the position null.
    return when (position) {
        "preroll" -> AdPosition.PREROLL
        "midroll" -> AdPosition.MIDROLL
        "postroll" -> AdPosition.POSTROLL
        else -> null
    }
}
