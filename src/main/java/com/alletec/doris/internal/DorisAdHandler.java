/*
 * Forwards ad-session callbacks to the player as Doris ad events, after adding the current ad type
 * and provider and applying per-session filters. A session manager is attached with a
 * DorisSessionPolicy; its listener callbacks turn each session change into a DorisAdEvent and send
 * it through handleAdEvent. handleAdEvent hands every event first to the delegate, then to each
 * analytics plugin, then to the player output. The delegate holds the session ad type and
 * playing-ad state that getAdType and isPlayingAd read.
 */
package com.alletec.doris.internal;

import androidx.media3.common.endeavor.ExoConfig;

import com.alletec.doris.DorisPlayerOutput;
import com.alletec.doris.ExoDoris;
import com.alletec.doris.analytics.AnalyticsPlugin;
import com.alletec.doris.common.ad.sdk.AdvertSession;
import com.alletec.doris.common.ad.sdk.AdvertSessionManager;
import com.alletec.doris.common.ad.sdk.AdvertTrackError;
import com.alletec.doris.entity.AdProvider;
import com.alletec.doris.entity.AdType;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.entity.DorisAdEventKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final public class DorisAdHandler implements AdvertSessionManager.EventListener {

  private final DorisAdHandlerDelegate delegate;
  private final List<AnalyticsPlugin> analyticsPlugins;

  private final TimelineConverter timelineConverter;
  private AdProvider adProvider;
  private AdvertSessionManager sessionManager;
  private DorisPlayerOutput output;
  /**
   * Set from the policy on each session-manager switch; when true, break and advert start/end
   * callbacks send no events.
   */
  private boolean sessionDisableAdvertEvents;
  /**
   * When true, quartile callbacks send no events.
   */
  private boolean sessionDisableTrackingEvents;

  public DorisAdHandler(TimelineConverter timelineConverter, ResumePositionHandler resumePositionHandler) {
    this.timelineConverter = timelineConverter;
    this.analyticsPlugins = new ArrayList<>();
    this.delegate = new DorisAdHandlerDelegate(resumePositionHandler);
    // Installs the dummy output, so output is never null and handleAdEvent needs no null check.
    setDorisPlayerOutput(null);
  }

  public void setDorisPlayerOutput(DorisPlayerOutput output) {
    this.output = (output != null) ? output : ExoDoris.DUMMY_PLAYER_OUTPUT;
  }

  public void setAdProvider(AdProvider adProvider) {
    this.adProvider = adProvider;
  }

  public AdvertSessionManager getSessionManager() {
    return sessionManager;
  }

  public void setSessionManager(DorisSessionPolicy sessionPolicy, AdvertSessionManager sessionManager) {
    // Passing the same manager again does nothing, so a new policy is not applied unless the
    // manager instance changes.
    if (this.sessionManager == sessionManager) return;

    if (this.sessionManager != null) {
      this.sessionManager.removeEventListener(this);
      // The old manager is detached before release, so any callback it fires while releasing does
      // not reach this handler.
      this.sessionManager.onPlayerRelease();
    }

    this.sessionDisableAdvertEvents = (sessionPolicy != null && sessionPolicy.disableAdvertEvents);
    this.sessionDisableTrackingEvents = (sessionPolicy != null && sessionPolicy.disableTrackingEvents);
    // Playing-ad state from the previous session is cleared so isPlayingAd does not report an ad
    // that belonged to it.
    this.delegate.setPlayingAd(false);
    this.delegate.setSessionAdType((sessionPolicy == null) ? null : sessionPolicy.adType);
    this.sessionManager = sessionManager;

    if (this.sessionManager != null) {
      this.sessionManager.addEventListener(this);
    }
  }

  public void addAnalyticsPlugin(AnalyticsPlugin plugin) {
    analyticsPlugins.add(plugin);
  }

  public void releaseAnalyticsPlugin(AnalyticsPlugin plugin) {
    analyticsPlugins.remove(plugin);
  }

  public void handleAdEvent(DorisAdEvent event) {
    if (event == null) return;

    // The ad type is always replaced with the session's type, but a provider already set on the
    // event is kept and only a missing one is filled in.
    event.setAdType(getAdType());
    if (event.getAdProvider() == null) event.setAdProvider(getAdProvider());

    delegate.handleAdEvent(event);

    // Plugins receive the event after the delegate has processed it and before the player output.
    for(AnalyticsPlugin plugin : analyticsPlugins) plugin.onAdEvent(event);

    output.onAdEvent(event);
  }

  // >> AdvertSessionManager.EventListener

  @Override
  public void onAdBreakStart(String breakGroup, AdvertSession session) {
    if (sessionDisableAdvertEvents) return;

    handleAdEvent(AdvertSessionExKt.toAdBreakStarted(session));
  }

  @Override
  public void onAdBreakEnd(String breakGroup, AdvertSession session) {
    if (sessionDisableAdvertEvents) return;

    handleAdEvent(AdvertSessionExKt.toAdBreakEnded(session));
  }

  @Override
  public void onAdvertStart(AdvertSession.AdvertInfo info, AdvertSession session) {
    if (sessionDisableAdvertEvents) return;

    handleAdEvent(AdvertSessionExKt.toAdStarted(
        info, getAdType(), getAdProvider()
    ));
  }

  @Override
  public void onAdPositionUpdate(long adPositionMs, AdvertSession.AdvertInfo info, AdvertSession session) {
    // Progress events are not filtered by the advert-event flag, so they are sent even when
    // start/end events are suppressed.
    handleAdEvent(AdvertSessionExKt.toAdProgress(info, adPositionMs));
  }

  @Override
  public void onAdvertEnd(AdvertSession.AdvertInfo info, AdvertSession session) {
    if (sessionDisableAdvertEvents) return;

    handleAdEvent(AdvertSessionExKt.toAdEnded(info));
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public void onAdvertMarkersUpdate(AdvertSession.AdvertMarkers markers, AdvertSession session) {
    int size = markers.breakTimesMs.length;
    // Works on copies so the session's marker arrays stay unchanged while times are shifted and
    // entries are compacted.
    long[] breakTimes = Arrays.copyOf(markers.breakTimesMs, size);
    boolean[] breakStates = Arrays.copyOf(markers.breakStates, size);

    // For live sessions, marker times are shifted by the seekbar position of the start of the
    // limited seek range; VOD markers are not shifted.
    long offsetMs = (session.isLive) ?
        session.scaleTimelineToSeekbarMs(
            timelineConverter.scaleFromLimitedSeekRangeMs(0L)
        ) :
        0L;

    if (ExoConfig.getInstance().isHideMarkerForWatchedAd()) {
      int i = 0;

      for(int j = 0; j < size; j++) {
        if (!markers.breakStates[j]) {
          long breakTime = markers.breakTimesMs[j] -offsetMs;

          if (breakTime > 0L) {
            breakTimes[i] = breakTime;
            breakStates[i] = markers.breakStates[j];
            i++;
          }
        }
      }

      size = i;
    } else {
      // Without hiding, every break is kept and shifted, so times before the offset become
      // negative.
      for(int j = 0; j < size; j++) breakTimes[j] -= offsetMs;
    }

    handleAdEvent(AdvertSessionExKt.toAdMarkersChanged(session,
        DorisAdEventKt.DorisAdMarkers(breakTimes, breakStates, size)
    ));
  }

  @Override
  public void onAnalyticUpdate(AdvertSession session) { }

  @Override
  public void onNonLinearAdvertUpdate(AdvertSession session) {
    handleAdEvent(AdvertSessionExKt.toAdNonLinearChanged(session));
  }

  @Override
  public void onSessionError(AdvertSessionManager.SessionError error, AdvertSession session) {
    Exception throwable = new Exception("Session error for "+ error);
    // The session error value is carried only in the exception message.
    handleAdEvent(AdvertSessionExKt.toAdError(session, throwable));
  }

  @Override
  public void onTrackingError(AdvertTrackError error, AdvertSession session) { }

  @Override
  public void onTrackingEvent(AdvertSessionManager.AnalyticEvent event, AdvertSession session) {
    if (sessionDisableTrackingEvents) return;

    // Only the three quartile events are mapped; any other tracking event is ignored.
    switch (event) {
      case firstQuartile:
        handleAdEvent(AdvertSessionExKt.toAdFirstQuartile(session));
        break;
      case midpoint:
        handleAdEvent(AdvertSessionExKt.toAdMidpoint(session));
        break;
      case thirdQuartile:
        handleAdEvent(AdvertSessionExKt.toAdThirdQuartile(session));
        break;
    }
  }

  // << AdvertSessionManager.EventListener

  private AdType getAdType() {
    // Falls back to client-side IMA when the policy gave no ad type.
    return (delegate.getSessionAdType() == null) ?
        AdType.IMA_CSAI :
        delegate.getSessionAdType();
  }

  private AdProvider getAdProvider() {
    // Falls back to IMA when no provider has been set.
    return (adProvider == null) ? AdProvider.IMA : adProvider;
  }

  public boolean isPlayingAd() {
    return delegate.isPlayingAd();
  }

}
