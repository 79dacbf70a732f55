package com.alletec.doris.entity

import com.alletec.doris.common.ad.sdk.AdvertNonLinearClip

/**
 * Ad events
 * @property adType
 */
sealed class DorisAdEvent(
    var adType: AdType? = null,
    var adProvider: AdProvider? = null,
    var streamId: String? = null,
) {
    /**
     * Fallback event carrying only an optional ad type, with no ids or provider.
     */
    class Unknown(
        adType: AdType? = null,
    ) : DorisAdEvent(adType = adType)

    /**
     * Start Event
     *
     * @param adInfo
     */
    class AdStarted(
        adInfo: DorisAdInfo? = null,
    ) : AdInfoEvent(
            adInfo = adInfo,
            adType = adInfo?.adType,
            adProvider = adInfo?.adProvider,
        )

    /**
     * Loaded Event
     *
     * @param adInfo
     */
    class AdLoaded(
        adInfo: DorisAdInfo?,
    ) : AdInfoEvent(
            adInfo = adInfo,
            adType = adInfo?.adType,
            adProvider = adInfo?.adProvider,
        )

    /**
     * Loading Event
     *
     * @param adType
     */
    class AdLoading(
        adType: AdType? = null,
    ) : DorisAdEvent(adType = adType)

    /**
     * Error event
     *
     * @property error
     * @param adIds
     */
    class Error(
        val error: Exception,
        adIds: DorisAdIds? = null,
    ) : AdIdsEvent(adIds)

    /**
     * Pause event
     *
     * @param adIds
     */
    class AdPaused(
        adIds: DorisAdIds? = null,
    ) : AdIdsEvent(adIds)

    /**
     * Resume event
     *
     * @param adIds
     */
    class AdResumed(
        adIds: DorisAdIds? = null,
    ) : AdIdsEvent(adIds = adIds)

    /**
     * Tap Event
     *
     * @param adIds
     */
    class AdTapped(
        adIds: DorisAdIds?,
    ) : AdIdsEvent(adIds)

    /**
     * Click Event
     *
     * @param adIds
     */
    class AdClicked(
        adIds: DorisAdIds?,
    ) : AdIdsEvent(adIds)

    /**
     * AdBreak Started event
     *
     * @param adIds
     * @property podInfo
     */
    class AdBreakStarted(
        adIds: DorisAdIds? = null,
        val podInfo: DorisAdPodInfo? = null,
    ) : AdIdsEvent(adIds)

    /**
     * AdBreak ended event
     *
     * @param adIds
     */
    class AdBreakEnded(
        adIds: DorisAdIds? = null,
    ) : AdIdsEvent(adIds)

    /**
     * End Event
     *
     * @param adIds
     * @property indexInfo
     */
    class AdEnded(
        adIds: DorisAdIds? = null,
        val indexInfo: DorisAdIndexInfo? = null,
    ) : AdIdsEvent(adIds)

    /**
     * Skip Event
     *
     * @param adIds
     * @property indexInfo
     */
    class AdSkipped(
        adIds: DorisAdIds?,
        val indexInfo: DorisAdIndexInfo?,
    ) : AdIdsEvent(adIds)

    /**
     * Post Roll Skipped Event
     */
    class AdPostRollSkipped : DorisAdEvent()

    /**
     * First quartile Event
     *
     * @param adIds
     */
    class AdFirstQuartile(
        adIds: DorisAdIds? = null,
    ) : AdIdsEvent(adIds)

    /**
     * Midpoint Event
     *
     * @param adIds
     */
    class AdMidpoint(
        adIds: DorisAdIds? = null,
    ) : AdIdsEvent(adIds)

    /**
     * Third quartile Event
     *
     * @param adIds
     */
    class AdThirdQuartile(
        adIds: DorisAdIds? = null,
    ) : AdIdsEvent(adIds)

    /**
     * Ad progress
     *
     * @property progress
     */
    class AdProgress(
        val progress: DorisAdProgress,
    ) : DorisAdEvent()

    /**
     * Ad ids
     *
     * @property adIds
     */
    sealed class AdIdsEvent(
        val adIds: DorisAdIds?,
        adType: AdType? = null,
        adProvider: AdProvider? = null,
    ) : DorisAdEvent(adType = adType, adProvider = adProvider)

    /**
     * Ad info
     *
     * @property adInfo
     */
    sealed class AdInfoEvent(
        val adInfo: DorisAdInfo?,
        adType: AdType? = null,
        adProvider: AdProvider? = null,
    ) : AdIdsEvent(
            adIds = adInfo?.adIds,
            adType = adType,
            adProvider = adProvider,
        )

    /**
     * Require ad tag parameters
     *
     * @property positionMs
     */
    class RequireAdTagParameters(
        val positionMs: Long,
    ) : DorisAdEvent()

    /**
     * Ad non linear clips
     *
     * @property nonLinearClips
     */
    class AdNonLinearClipsChanged(
        val nonLinearClips: Array<AdvertNonLinearClip>,
    ) : DorisAdEvent()

    /**
     * Ad markers
     *
     * @property adMarkers
     */
    class AdMarkersChanged(
        val adMarkers: DorisAdMarkers,
    ) : DorisAdEvent()

    /**
     * On ad choices clicked
     *
     * @property info
     */
    class AdChoicesClicked(
        val info: DorisAdChoicesInfo,
    ) : DorisAdEvent()
}
