/*
 * Maps nullable IMA AdEvent objects to DorisAdEvent values. Each builder pulls ids, index and pod
 * data from the event's ad, so a null event or a null ad gives null sub-objects instead of
 * failing. Most events pass through applyCommonInfo to get type IMA_CSAI and provider IMA.
 * AdLoaded and AdStarted skip it and carry those values inside DorisAdInfo instead.
 */
package com.alletec.doris.ext.imacsai

import com.alletec.doris.entity.AdPosition
import com.alletec.doris.entity.AdProvider
import com.alletec.doris.entity.AdType
import com.alletec.doris.entity.DorisAdEvent
import com.alletec.doris.entity.DorisAdIds
import com.alletec.doris.entity.DorisAdIndexInfo
import com.alletec.doris.entity.DorisAdInfo
import com.alletec.doris.entity.DorisAdOverlayInfo
import com.alletec.doris.entity.DorisAdPodInfo
import com.google.ads.interactivemedia.v3.api.AdEvent
import kotlin.time.Duration.Companion.seconds

/**
 * Only break start carries pod info, which the break-end event lacks.
 */
fun AdEvent?.toAdBreakStarted() =
  DorisAdEvent.AdBreakStarted(
    adIds = createDorisAdIds(),
    podInfo = createDorisAdPodInfo()
  ).applyCommonInfo()

fun AdEvent?.toAdBreakEnded() =
  DorisAdEvent.AdBreakEnded(
    adIds = createDorisAdIds(),
  ).applyCommonInfo()

fun AdEvent?.toAdLoaded() =
  DorisAdEvent.AdLoaded(adInfo = createDorisAdInfo())

fun AdEvent?.toAdPaused() =
  DorisAdEvent.AdPaused(
    adIds = createDorisAdIds(),
  ).applyCommonInfo()

fun AdEvent?.toAdResumed() =
  DorisAdEvent.AdResumed(
    adIds = createDorisAdIds(),
  ).applyCommonInfo()

fun AdEvent?.toAdSkipped() =
  DorisAdEvent.AdSkipped(
    adIds = createDorisAdIds(),
    indexInfo = createDorisAdIndexInfo(),
  ).applyCommonInfo()

fun AdEvent?.toAdClicked() =
  DorisAdEvent.AdClicked(
    adIds = createDorisAdIds(),
  ).applyCommonInfo()

fun AdEvent?.toAdTapped() =
  DorisAdEvent.AdTapped(
    adIds = createDorisAdIds(),
  ).applyCommonInfo()

fun AdEvent?.toAdStarted() =
  DorisAdEvent.AdStarted(adInfo = createDorisAdInfo())

fun AdEvent?.toAdFirstQuartile() =
  DorisAdEvent.AdFirstQuartile(
    adIds = createDorisAdIds(),
  ).applyCommonInfo()

fun AdEvent?.toAdMidpoint() =
  DorisAdEvent.AdMidpoint(
    adIds = createDorisAdIds(),
  ).applyCommonInfo()

fun AdEvent?.toAdThirdQuartile() =
  DorisAdEvent.AdThirdQuartile(
    adIds = createDorisAdIds(),
  ).applyCommonInfo()

fun AdEvent?.toAdEnded() =
  DorisAdEvent.AdEnded(
    adIds = createDorisAdIds(),
    indexInfo = createDorisAdIndexInfo(),
  ).applyCommonInfo()

/**
 * The caller supplies the exception, and the ad ids come from the event if one is present.
 */
fun AdEvent?.toAdError(error: Exception) =
  DorisAdEvent.Error(
    adIds = createDorisAdIds(),
    error = error,
  ).applyCommonInfo()

/**
 * Only adType is set here; adProvider is not stamped on unknown events.
 */
fun newUnknownEvent() = DorisAdEvent.Unknown(adType = getAdType())

/**
 * Because `also` returns the same instance, callers keep the concrete subtype T.
 */
private fun <T : DorisAdEvent> T.applyCommonInfo() = also {
  it.adType = getAdType()
  it.adProvider = getAdProvider()
}

fun getAdType() = AdType.IMA_CSAI

fun getAdProvider() = AdProvider.IMA

/**
 * Only the first universal ad id is used; getOrNull gives null when the array is empty.
 */
fun AdEvent?.createDorisAdIds(): DorisAdIds? = this?.ad?.let { ad ->
  DorisAdIds(
    adId = ad.adId,
    creativeId = ad.creativeId,
    adUniversalId = ad.universalAdIds.getOrNull(0)?.adIdValue,
  )
}

fun AdEvent?.createDorisAdIndexInfo(): DorisAdIndexInfo? = this?.ad?.adPodInfo?.let {
  DorisAdIndexInfo(
    adIndex = it.adPosition,
    totalAds = it.totalAds,
  )
}

fun AdEvent?.createDorisAdPodInfo(): DorisAdPodInfo? = this?.ad?.adPodInfo?.let {
  DorisAdPodInfo(
    podIndex = it.podIndex,
    podPosition = getPodPosition(it.podIndex),
  )
}

/**
 * skipTimeOffset is in seconds and is truncated to whole milliseconds: 5.5 becomes 5500, and -1.0
 * becomes -1000.
 */
fun AdEvent?.createDorisAdOverlayInfo(): DorisAdOverlayInfo? = this?.ad?.let {
  DorisAdOverlayInfo(
    skipOffsetMs = it.skipTimeOffset.seconds.inWholeMilliseconds,
    clickThroughUrl = null,
    indexInfo = createDorisAdIndexInfo(),
  )
}

fun AdEvent?.createDorisAdInfo(
  adType: AdType = getAdType(),
  adProvider: AdProvider = getAdProvider(),
): DorisAdInfo? = this?.ad?.let {
  // Duration is rounded to milliseconds: 12.3456 s becomes 12346. A zero or negative duration
  // becomes -1.
  DorisAdInfo(
    adType = adType,
    adProvider = adProvider,
    adIds = createDorisAdIds(),
    title = it.title,
    description = it.description,
    durationMs = if (it.duration > 0) Math.round(it.duration * 1000) else -1,
    adUniversalIdRegistry = it.universalAdIds.getOrNull(0)?.adIdRegistry,
    adSystem = it.adSystem,
    podInfo = createDorisAdPodInfo(),
    overlayInfo = createDorisAdOverlayInfo(),
  )
}

/**
 * A pod index of -1 maps to postroll and 0 to preroll; any other index, such as 2, maps to
 * midroll.
 */
private fun getPodPosition(podIndex: Int): AdPosition {
  return when (podIndex) {
    -1 -> AdPosition.POSTROLL
    0 -> AdPosition.PREROLL
    else -> AdPosition.MIDROLL
  }
}
