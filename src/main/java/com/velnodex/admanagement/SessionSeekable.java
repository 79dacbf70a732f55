package com.velnodex.admanagement;

import com.velnodex.admanagement.util.YoLog;

import java.util.Locale;

/**
 * Linear only derived Session implementation exposing all functionality used in it's super(s)
 */
public abstract class SessionSeekable extends Session {
  /**
   * Offset in milliseconds past an advert's start beyond which a seek landing inside that advert
   * marks it inactive, so a mid-advert landing does not fire its start tracking.
   */
  private static final int ADVERT_START_THRESHOLD = 500;

  private int mDuration;
  protected boolean mDidSeek = false;

  protected SessionSeekable(SessionProperties properties) {
    super(properties);
  }

  void setDuration(int duration) {
    mDuration = duration;
  }

  /**
   * Gets the duration of content being played.
   *
   * @return The duration in milliseconds.
   */
  public int getDuration() {
    return mDuration;
  }

  /**
   * Support method to be called by client SDKs implementing their own playback strategies.
   * <p>
   * This method notifies the SDK that playback has started and triggers linear asset tracking
   * for the first progress event.
   * @param playheadMsecs real playhead position
   */
  @Override
  public synchronized void onPlaybackStart(long playheadMsecs) {
    super.onPlaybackStart();
    handleHeartbeat(playheadMsecs);
  }

  /**
   * Runs once on the first heartbeat after a seek, before the normal heartbeat transition logic,
   * comparing the last recorded playhead with the new one to decide which adverts must lose their
   * tracking.
   */
  private synchronized void handlePostSeek(long realPlayhead) {
    long currentPlayhead = getLastPlayed();
    YoLog.d(YoLog.DEBUG_STATE_MACHINE, Constant.getLogTag(), "handlePostSeek: " + currentPlayhead + " -> "
        + realPlayhead);
    // A negative interval is a backward seek and is always handled as a seek, even when short.
    final long interval = realPlayhead - currentPlayhead;
    /*
     * A short forward interval is treated as the normal passing of time rather than a seek.
     */
    if (0 <= interval && interval <= 500) {
      YoLog.d(YoLog.DEBUG_STATE_MACHINE, Constant.getLogTag(),
          "handlePostSeek: ignoring interval " + interval + "ms");
    } else if (getCurrentAdBreak() == null) {
      handlePostSeekForContent(realPlayhead);
    } else {
      handlePostSeekForAdbreak(currentPlayhead, realPlayhead);
    }
  }

  /**
   * Seek from content. Landing more than ADVERT_START_THRESHOLD into an advert deactivates it, so
   * its impression and start events are not fired when the heartbeat then starts it.
   */
  private void handlePostSeekForContent(long realPlayhead) {
    AdBreak newAdbreak = getAdBreakForPlayhead(realPlayhead);

    if (newAdbreak != null) { // CONTENT -> BREAK
      YoLog.d(YoLog.DEBUG_STATE_MACHINE, Constant.getLogTag(), "handlePostSeek: CONTENT -> BREAK");

      Advert advert = newAdbreak.getAdvert(realPlayhead);
      if (advert != null && (realPlayhead - advert.getStart() > ADVERT_START_THRESHOLD)) {
        advert.setInactive();
      }
    } else {
      YoLog.d(YoLog.DEBUG_STATE_MACHINE, Constant.getLogTag(), "handlePostSeek: within content");
    }
  }

  /**
   * Seek from inside a break. The advert being left is always deactivated, because it was not
   * watched to its end.
   */
  private void handlePostSeekForAdbreak(long currentPlayhead, long realPlayhead) {
    AdBreak newAdbreak = getAdBreakForPlayhead(realPlayhead);

    if (newAdbreak == null) { // BREAK -> CONTENT
      YoLog.d(YoLog.DEBUG_STATE_MACHINE, Constant.getLogTag(), "handlePostSeek: BREAK -> CONTENT");

      // Uses the pre-seek playhead to find the advert being left, not the current-advert field.
      Advert advert = getCurrentAdBreak().getAdvert(currentPlayhead);
      if (advert != null) {
        advert.setInactive();
      }
    } else if (newAdbreak == getCurrentAdBreak()) { // BREAK -> ADVERT
      handlePostSeekForAdvertToAdvert(realPlayhead);
    } else { // BREAK -> DIFFERENT BREAK
      YoLog.d(YoLog.DEBUG_STATE_MACHINE, Constant.getLogTag(), "handlePostSeek: BREAK -> BREAK");

      Advert advert = getCurrentAdBreak().getAdvert(currentPlayhead);
      if (advert != null) {
        advert.setInactive();
      }

      advert = newAdbreak.getAdvert(realPlayhead);
      // Same threshold rule as a content-to-break seek: landing at or near the advert's start
      // keeps it active.
      if (advert != null && (realPlayhead - advert.getStart() > ADVERT_START_THRESHOLD)) {
        advert.setInactive();
      }
    }
  }

  /**
   * Seek within the same break. The current advert is deactivated even when the seek stays inside
   * it.
   */
  private void handlePostSeekForAdvertToAdvert(long realPlayhead) {
    Advert playingAdvert = getCurrentAdBreak().getAdvert((int)realPlayhead);

    if (playingAdvert != null) {
      getCurrentAdvert().setInactive();

      if (playingAdvert != getCurrentAdvert()) { // ADVERT -> DIFFERENT ADVERT
        YoLog.d(YoLog.DEBUG_STATE_MACHINE, Constant.getLogTag(), "handlePostSeek: ADVERT -> ADVERT");

        // The threshold rule applies only when the landing advert differs from the one being left.
        if (realPlayhead - playingAdvert.getStart() > ADVERT_START_THRESHOLD) {
          playingAdvert.setInactive();
        }
      } else {
        YoLog.d(YoLog.DEBUG_STATE_MACHINE, Constant.getLogTag(), "handlePostSeek: within advert");
      }
    }
  }

  /**
   * The seek handling must run before setPlayhead, because it reads the previous playhead through
   * getLastPlayed.
   */
  protected synchronized void handleHeartbeat(long realPlayhead) {
    YoLog.d(YoLog.DEBUG_STATE_MACHINE, Constant.getLogTag(), "handleHeartbeat (playhead:" + realPlayhead + ")");

    if (mDidSeek) {
      handlePostSeek(realPlayhead);
      mDidSeek = false;
    }

    // Captured before setPlayhead so the content path can detect zero-duration breaks crossed
    // between the two positions.
    long currentPlayhead = getLastPlayed();
    setPlayhead(realPlayhead);

    if (getCurrentAdBreak() == null) { // CURRENTLY IN CONTENT
      handleHeartbeatForContent(currentPlayhead, realPlayhead);
    } else { // CURRENTLY IN BREAK
      handleHeartbeatForAdbreak(realPlayhead);
    }
  }

  /**
   * Zero-duration breaks are never entered by getAdBreakForPlayhead, so their start and end
   * beacons are fired together here. Removing the break stops them firing a second time.
   */
  private void handleHeartbeatForContent(long currentPlayhead, long realPlayhead) {
    AdBreak missed = missedOpportunityBreak(currentPlayhead, realPlayhead);
    if (missed != null) {
      ReportsManager.ReportingParams params = new ReportsManager.ReportingParams(getPlayhead());
      getReportsManager().fireBeacon(missed.getTrackingReport("breakStart", true), params);
      getReportsManager().fireBeacon(missed.getTrackingReport("breakEnd", true), params);
      // Remove the adbreak once its beacons have been fired
      mLinearAdBreaks.remove(missed);
    }

    AdBreak newAdbreak = getAdBreakForPlayhead(realPlayhead);

    if (newAdbreak != null) { // CONTENT -> BREAK
      YoLog.d(YoLog.DEBUG_STATE_MACHINE, Constant.getLogTag(), "CONTENT -> BREAK (playhead:" + realPlayhead + ")");

      onAdvertBreakStart(newAdbreak);
      onAdvertStart(newAdbreak.getAdvert(realPlayhead));
    }
  }

  /**
   * Each exit ends the advert before the break, and each entry starts the break before the advert,
   * so callbacks stay properly nested.
   */
  private void handleHeartbeatForAdbreak(long realPlayhead) {
    AdBreak newAdbreak = getAdBreakForPlayhead(realPlayhead);

    if (newAdbreak == null) { // BREAK -> CONTENT
      YoLog.d(YoLog.DEBUG_STATE_MACHINE, Constant.getLogTag(), "BREAK -> CONTENT");

      onAdvertEnd();
      onAdvertBreakEnd();
    } else if (newAdbreak != getCurrentAdBreak()) { // BREAK -> DIFFERENT BREAK
      YoLog.d(YoLog.DEBUG_STATE_MACHINE, Constant.getLogTag(), "BREAK -> BREAK");

      onAdvertEnd();
      onAdvertBreakEnd();
      onAdvertBreakStart(newAdbreak);
      onAdvertStart(newAdbreak.getAdvert(realPlayhead));
    } else { // BREAK -> ADVERT
      handleHeartbeatForAdvertToAdvert(realPlayhead);
    }
  }

  private void handleHeartbeatForAdvertToAdvert(long realPlayhead) {
    Advert playingAdvert = getCurrentAdBreak().getAdvert((int)realPlayhead);

    if (playingAdvert != null) {
      if (playingAdvert != getCurrentAdvert()) { // ADVERT -> DIFFERENT ADVERT
        YoLog.d(YoLog.DEBUG_STATE_MACHINE, Constant.getLogTag(), "ADVERT -> ADVERT");

        onAdvertEnd();
        onAdvertStart(playingAdvert);
      } else { // ADVERT -> ADVERT (SAME)
        // The offset within the advert is clamped to zero, so a playhead slightly before the
        // advert's start never gives a negative progress value.
        signalTimelineTrackingEvents(Math.max(realPlayhead - getCurrentAdvert().getStart(), 0));
      }
    }
  }

  /**
   * Ignored while a break is already current, so repeated heartbeats inside a break never restart
   * it.
   */
  protected synchronized void onAdvertBreakStart(AdBreak adbreak) {
    if (getCurrentAdBreak() != null) {
      return;
    }
    setCurrentAdBreak(adbreak);

    YoLog.trace("adbreakStart");
    getReportsManager().raiseAdBreakCallback("start", getCurrentAdBreak(), this);

    if (adbreak != null && !getReportsManager().shouldSuppress("breakStart")) {
      TrackingReport beacon = adbreak.getTrackingReport("breakStart", true);
      getReportsManager().fireBeacon(beacon, new ReportsManager.ReportingParams(getPlayhead()));
    }
  }

  /**
   * Always clears the current break and raises the end callback, even when there is no break or
   * the beacon is suppressed.
   */
  protected synchronized void onAdvertBreakEnd() {
    AdBreak currentBreak = getCurrentAdBreak();
    if (currentBreak != null && !getReportsManager().shouldSuppress("breakEnd")) {
      TrackingReport beacon = currentBreak.getTrackingReport("breakEnd", true);
      getReportsManager().fireBeacon(beacon, new ReportsManager.ReportingParams(getPlayhead()));
    }

    YoLog.trace("adbreakEnd");
    getReportsManager().raiseAdBreakCallback("end", null, this);
    setCurrentAdBreak(null);
  }

  /**
   * Callback to indicate a new ad has started.
   * @param advert {@link Advert} instance for which the event fired
   */
  protected synchronized void onAdvertStart(Advert advert) {
    // A null advert or an advert already in progress is ignored, which makes repeated start calls
    // harmless.
    if (advert == null || getCurrentAdvert() != null) {
      return;
    }
    setCurrentAdvert(advert);

    YoLog.d(
        YoLog.DEBUG_REPORTS,
        Constant.getLogTag(),
        String.format(
            Locale.ROOT,
            "%s %s, duration:%d, trackingSchedule:%s",
            advert.isActive() ? "active" : "inactive",
            advert.isFiller() ? "filler" : "advert",
            advert.getDuration(),
            advert.getTrackingSchedule()));

    // When reports are suppressed, the tracking schedule is removed before the start callback, so
    // no timeline events fire for this advert.
    if (getReportsManager().reportsSuppressed()) {
      advert.removeTrackingSchedule();
    }

    YoLog.trace("advertStart");
    getReportsManager().raiseAdvertCallback("start", advert, this);

    if (advert.isActive()) {
      fireImpressionReport();
      signalTimelineTrackingEvents(5);
    }
  }

  /**
   * Callback to indicate the current ad has ended.
   */
  protected synchronized void onAdvertEnd() {
    // These are the last set of events for the ad
    Advert currentAdvert = getCurrentAdvert();
    if (currentAdvert != null) {
      if (currentAdvert.isActive()) {
        // Signals events up to the advert's end position, so any quartile events not yet fired go
        // out before the advert is marked inactive.
        signalTimelineTrackingEvents(currentAdvert.getStart() + currentAdvert.getDuration());
      }

      currentAdvert.setInactive();

      YoLog.trace("advertEnd");
      getReportsManager().raiseAdvertCallback("end", null, this);
      setCurrentAdvert(null);
    }
  }

  /**
   * Stops at the first break whose call returns false.
   */
  protected void setAdBreaksInactivePriorTo(long playhead) {
    for (AdBreak adBreak : mLinearAdBreaks) {
      if (!adBreak.setAdvertsInactivePriorTo(playhead)) {
        break;
      }
    }
  }

  /**
   * Finds the first zero duration adbreak whose start lies between the previous playhead and the
   * current one.
   * @param previousPlayhead position in milliseconds of the previously recorded playhead
   * @param currentPlayhead position in milliseconds of the current playhead
   * @return {@code null} or first zero duration adbreak crossed (edge inclusive)
   */
  AdBreak missedOpportunityBreak(long previousPlayhead, long currentPlayhead) {
    for (AdBreak adBreak : mLinearAdBreaks) {
      if (adBreak.getDuration() == 0) {
        long start = adBreak.getStart();
        if (previousPlayhead <= start && currentPlayhead >= start) {
          return adBreak;
        }
      }
    }
    return null;
  }
}
