/*
 * Package-private callback contract that reports analytic progress, session errors, player events,
 * non-linear ad changes, advert and timeline playhead positions, and player release to an
 * implementer.
 */
package com.alletec.doris.common.ad.sdk;

interface AnalyticEventHandler {
    void onAnalyticUpdate(AdvertBreakClip clip, AdvertBreak advert, AdvertBreak[] scheduleData);

    void onAnalyticError(AdvertSessionManager.SessionError error);

    void onPlayerEvent(AdvertSessionManager.PlayerEvent event);

    void onNonLinearAdsUpdate(boolean isShow, AdvertNonLinearClip[] advert);

    void onPlayerRelease();

    void onAdvertPlayheadUpdate(long progress, int index, long total);

    void onTimelinePlayheadUpdate(long progress, long total, String key);
}
