/*
 * Turns an optional IMA DAI AdEvent into the matching DorisAdEvent subtype. Most builders stamp
 * adType IMA_DAI and adProvider IMA through applyCommonInfo. AdLoaded and AdStarted instead carry
 * that pair inside the DorisAdInfo from createDorisAdInfo. Helpers read event.ad through safe
 * calls, so a null event or a missing ad gives null sub-objects rather than an exception.
 */
package com.alletec.doris.ext.imadai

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
import kotlin.math.roundToLong
import kotlin.time.Duration.Companion.seconds

/**
 * Either part may be null when the event has no ad; the pod position comes from getPodPosition.
 */
fun AdEvent?.toAdBreakStarted(): DorisAdEvent.AdBreakStarted {
    return applyCommonInfo(
        DorisAdEvent.AdBreakStarted(
            createDorisAdIds(),
            createDorisAdPodInfo()
        )
    )
}

fun AdEvent?.toAdBreakEnded(): DorisAdEvent.AdBreakEnded {
    return applyCommonInfo(DorisAdEvent.AdBreakEnded(createDorisAdIds()))
}

/**
 * Skips applyCommonInfo, so type and provider travel only inside the DorisAdInfo, which is null
 * when the event has no ad.
 */
fun AdEvent?.toAdLoaded(): DorisAdEvent.AdLoaded {
    return DorisAdEvent.AdLoaded(createDorisAdInfo())
}

fun AdEvent?.toAdPaused(): DorisAdEvent.AdPaused {
    return applyCommonInfo(DorisAdEvent.AdPaused(createDorisAdIds()))
}

fun AdEvent?.toAdResumed(): DorisAdEvent.AdResumed {
    return applyCommonInfo(DorisAdEvent.AdResumed(createDorisAdIds()))
}

fun AdEvent?.toAdSkipped(): DorisAdEvent.AdSkipped {
    return applyCommonInfo(
        DorisAdEvent.AdSkipped(
            createDorisAdIds(),
            createDorisAdIndexInfo()
        )
    )
}

fun AdEvent?.toAdClicked() : DorisAdEvent.AdClicked {
    return applyCommonInfo(DorisAdEvent.AdClicked(createDorisAdIds()))
}

fun AdEvent?.toAdTapped() : DorisAdEvent.AdTapped {
    return applyCommonInfo(DorisAdEvent.AdTapped(createDorisAdIds()))
}

fun AdEvent?.toAdStarted() : DorisAdEvent.AdStarted {
    return DorisAdEvent.AdStarted(createDorisAdInfo())
}

fun AdEvent?.toAdFirstQuartile() : DorisAdEvent.AdFirstQuartile {
    return applyCommonInfo(DorisAdEvent.AdFirstQuartile(createDorisAdIds()))
}

fun AdEvent?.toAdMidpoint() : DorisAdEvent.AdMidpoint {
    return applyCommonInfo(DorisAdEvent.AdMidpoint(createDorisAdIds()))
}

fun AdEvent?.toAdThirdQuartile() : DorisAdEvent.AdThirdQuartile {
    return applyCommonInfo(DorisAdEvent.AdThirdQuartile(createDorisAdIds()))
}

fun AdEvent?.toAdEnded() : DorisAdEvent.AdEnded {
    return applyCommonInfo(
        DorisAdEvent.AdEnded(
            createDorisAdIds(),
            createDorisAdIndexInfo()
        )
    )
}

/**
 * The playback position in milliseconds is wrapped unchanged, and no AdEvent is involved.
 */
fun newRequireAdTagParameters(positionMs: Long) : DorisAdEvent.RequireAdTagParameters {
    return applyCommonInfo(DorisAdEvent.RequireAdTagParameters(positionMs))
}

fun AdEvent?.toAdError(error: Exception) : DorisAdEvent.Error {
    return applyCommonInfo(DorisAdEvent.Error(error, createDorisAdIds()))
}

/**
 * applyCommonInfo is not called, so adProvider is not set here.
 */
fun newUnknownEvent() : DorisAdEvent.Unknown {
    return DorisAdEvent.Unknown(getAdType())
}

/**
 * Mutates and returns the same instance, keeping the concrete subtype so callers need no cast.
 */
private fun <T : DorisAdEvent> applyCommonInfo(event: T) : T {
    event.adType = getAdType()
    event.adProvider = getAdProvider()
    return event
}

fun getAdType() = AdType.IMA_DAI

fun getAdProvider() = AdProvider.IMA

/**
 * The return inside apply exits the whole function, so null is returned only when the event or its
 * ad is null; only the first universal ad ID is kept, and it is null if there is none.
 */
fun AdEvent?.createDorisAdIds() : DorisAdIds? {
    this?.ad?.apply {
        return DorisAdIds(
            adId, creativeId, universalAdIds.getOrNull(0)?.adIdValue
        )
    }

    return null
}

/**
 * IMA's adPosition is one-based, so the second of three ads gives DorisAdIndexInfo(2, 3).
 */
fun AdEvent?.createDorisAdIndexInfo(): DorisAdIndexInfo? {
    this?.ad?.adPodInfo?.apply {
        return DorisAdIndexInfo(
            adPosition, totalAds
        )
    }

    return null
}

fun AdEvent?.createDorisAdPodInfo() : DorisAdPodInfo? {
    this?.ad?.adPodInfo?.apply {
        return DorisAdPodInfo(podIndex, getPodPosition(podIndex))
    }

    return null
}

/**
 * The skip offset in seconds becomes whole milliseconds, so 5.0 gives 5000 and -1 gives -1000.
 */
fun AdEvent?.createDorisAdOverlayInfo() : DorisAdOverlayInfo? {
    this?.ad?.apply {
        return DorisAdOverlayInfo(
            skipTimeOffset.seconds.inWholeMilliseconds, null, this@createDorisAdOverlayInfo.createDorisAdIndexInfo()
        )
    }

    return null
}

fun AdEvent?.createDorisAdInfo(
    adType: AdType = getAdType(),
    adProvider: AdProvider = getAdProvider()
) : DorisAdInfo? {
    this?.ad?.apply {
        // Duration in seconds is rounded to milliseconds, so 30.25 gives 30250; a duration of zero
        // or less becomes -1.
        return DorisAdInfo(
            adType, adProvider, this@createDorisAdInfo.createDorisAdIds(),
            null, null,
            if (this.duration > 0) (this.duration * 1000).roundToLong() else -1L,
            null, null, null,
            this@createDorisAdInfo.createDorisAdOverlayInfo()
        )
    }

    return null
}

// Pod index 0 is the pre-roll, -1 the post-roll, anything else a mid-roll.
private fun getPodPosition(podIndex: Int): AdPosition {
    return when (podIndex) {
        0 -> AdPosition.PREROLL
        -1 -> AdPosition.POSTROLL
        else -> AdPosition.MIDROLL
    }
}
