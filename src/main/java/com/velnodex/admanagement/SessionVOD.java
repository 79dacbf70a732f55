package com.velnodex.admanagement;

import android.text.TextUtils;

import com.velnodex.admanagement.internal.AnalyticPayload;
import com.velnodex.admanagement.internal.JSONParser;
import com.velnodex.admanagement.net.HttpConnection;
import com.velnodex.admanagement.net.HttpRequest;
import com.velnodex.admanagement.net.HttpResponse;
import com.velnodex.admanagement.util.YoLog;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SessionVOD extends SessionSeekable {
  private static final Pattern PATTERN_SCHEME = Pattern.compile("(.+?://)");

  /**
   * Set when the parsed response contains a placeholder break. Resolution is deferred until
   * playback starts.
   */
  private boolean mResolveOnStart = false;

  protected SessionVOD(SessionProperties properties) {
    super(properties);
    setPlaybackPolicyHandler(new DefaultPlaybackPolicyHandler(PlaybackMode.VOD));
  }

  public static void create(
      final String playbackUrl, final SessionProperties properties,
      final EventListener<Session> listener) {
    EXECUTOR.submit(
        () -> {
          SessionVOD session = new SessionVOD(properties);
          session.initialiseSession(playbackUrl, listener);
        });
  }

  void initialiseSession(String playbackUrl, EventListener<Session> listener) {
    YoLog.trace("sdk init");
    setPlaybackUrl(playbackUrl);
    Map<String, String> headers = getSessionProperties().getCustomHttpHeaders();
    // Adds the header to the map returned by the session properties before the request is built.
    headers.put("Sdk-Version", "3.8.1");
    HttpRequest request =
        new HttpRequest(
            playbackUrl,
            headers,
            getSessionProperties().getUserAgent(),
            getSessionProperties().getRequestTimeout());
    HttpConnection.get(
        request,
        vmapEvent -> {
          HttpResponse vmap = vmapEvent.getPayload();
          if (vmap.isSuccess()) {
            if (JSONParser.isJSON(vmap.getContentType())) {
              initialiseFromJsonResponse(vmap);
            } else {
              parseAnalyticPayload(vmap.getContent());
            }
          } else {
            YoLog.e(
                Constant.getLogTag(),
                "VMAP request failed, url: "
                    + playbackUrl
                    + ", status: "
                    + vmap.getStatus()
                    + ", error: "
                    + vmap.getErrorCode());
            completeWithStatus(SessionState.FAILED, getResponseErrorStatus(vmap));
          }
          // The listener is notified on success and on failure, after the session status has been
          // set.
          listener.handle(new Event<Session>(this));
        });
  }

  void parseAnalyticPayload(byte[] content) {
    getParsingErrorsList().clear();
    AnalyticPayload data = AnalyticParser.parse(content, this);

    if (data != null && data.isValid()) {
      initialiseFromAnalyticData(data, findScheme(getPlaybackUrl()));
      if (data.hasPlaceholderAdBreak()) {
        // The session is still initialised when a placeholder is present; the status carries -22
        // instead of 0.
        completeWithStatus(SessionState.INITIALISED, PARTIAL_VMAP);
        mResolveOnStart = true;
      } else {
        completeWithStatus(SessionState.INITIALISED, 0);
      }
    } else {
      logVmapParseWarning(data);
      // A null payload gives NO_ANALYTICS with -20. A payload that parsed but is not valid gives
      // NO_ANALYTICS with 0.
      if (data == null) {
        completeWithStatus(SessionState.NO_ANALYTICS, UNKNOWN_FORMAT);
      } else {
        completeWithStatus(SessionState.NO_ANALYTICS, 0);
      }
    }
  }

  void fetchPlaceholderFulfilment() {
    YoLog.d(YoLog.DEBUG_LIFECYCLE, Constant.getLogTag(), "Found partial VMAP");

    String uri = null;
    // Searches from the last break backwards and uses the last non-empty ad tag URI it finds.
    for (int i = mLinearAdBreaks.size() - 1; i >= 0; i--) {
      uri = mLinearAdBreaks.get(i).getAdTagURI();
      if (!TextUtils.isEmpty(uri)) {
        break;
      }
    }
    if (HttpConnection.getUrl(uri) == null) {
      YoLog.e(Constant.getLogTag(), "adTagURI for partial ad break empty or malformed");
      getReportsManager().raiseSessionErrorCallback(
          AnalyticEventObserver.SessionError.UNRESOLVED_BREAK, this);
      // The error is queued only when no observer received the callback.
      if (getReportsManager().isObserversEmpty()) {
        mUnresolvedBreakErrors.add(new UnresolvedBreakErrors.Error());
      }
      return;
    }
    Map<String, String> headers = getSessionProperties().getCustomHttpHeaders();
    headers.put("Sdk-Version", "3.8.1");
    HttpRequest request =
        new HttpRequest(
            uri,
            headers,
            getSessionProperties().getUserAgent(),
            getSessionProperties().getRequestTimeout());
    HttpConnection.get(
        request,
        place -> {
          HttpResponse placeholder = place.getPayload();
          if (placeholder.isSuccess()) {
            handlePlaceholderWithBreak(placeholder.getContent());
          } else {
            getReportsManager().raiseSessionErrorCallback(
                AnalyticEventObserver.SessionError.UNRESOLVED_BREAK, this);
            if (getReportsManager().isObserversEmpty()) {
              mUnresolvedBreakErrors.add(new UnresolvedBreakErrors.Error());
            }
          }
        });
  }

  void handlePlaceholderWithBreak(byte[] content) {
    // Parsing errors are reported, but merging is still attempted with whatever data was returned.
    AnalyticPayload data = AnalyticParser.parse(content, false, this);

    if (!mParsingErrors.isEmpty()) {
      getReportsManager().raiseSessionErrorCallback(
          AnalyticEventObserver.SessionError.PARSING_ERROR, this);
    }

    if (data == null || !replacePlaceholderAdbreaks(data.getLinearAdBreaks())) {
      YoLog.e(Constant.getLogTag(), "Merging into placeholder ad break(s) failed");
      getReportsManager().raiseSessionErrorCallback(
          AnalyticEventObserver.SessionError.UNRESOLVED_BREAK, this);
      if (getReportsManager().isObserversEmpty()) {
        mUnresolvedBreakErrors.add(new UnresolvedBreakErrors.Error());
      }
    } else {
      getReportsManager().raiseAnalyticUpdateCallback(this);
    }
  }

  /**
   * A placeholder merges with the first new break whose start matches exactly. Placeholder status
   * is checked again after the merge, so a merge that leaves the break a placeholder still counts
   * as unfulfilled.
   */
  boolean replacePlaceholderAdbreaks(final List<AdBreak> newBreaks) {
    boolean processedAllPlaceholders = true;

    for (int i = 0; i < mLinearAdBreaks.size(); i++) {
      AdBreak adbreak = mLinearAdBreaks.get(i);
      if (adbreak.isPlaceholder()) {
        for(AdBreak newBreak: newBreaks) {
          if (newBreak.getStart() == adbreak.getStart()) {
            adbreak.merge(newBreak);
            break;
          }
        }
        if (mLinearAdBreaks.get(i).isPlaceholder()) {
          processedAllPlaceholders = false;
        }
      }
    }

    // Returns true when there were no placeholders to fill.
    if (!processedAllPlaceholders) {
      YoLog.e(Constant.getLogTag(), "At least one placeholder ad break was not fulfilled");
    }
    return processedAllPlaceholders;
  }

  /**
   * Helper method to extract scheme from playback Url or default to "http://".
   * @param playbackUrl Http(s) playback url
   * @return captured scheme as {@code String}
   */
  static String findScheme(String playbackUrl) {
    Matcher schemeMatcher = PATTERN_SCHEME.matcher(playbackUrl);

    if (schemeMatcher.find()) {
      return schemeMatcher.group(1);
    } else {
      YoLog.w(Constant.getLogTag(), "Unable to match scheme in primary Url, assuming: http://");
      return "http://";
    }
  }

  static void logVmapParseWarning(AnalyticPayload payload) {
    String message =
        String.format(
            "Unable to parse VMAP data:%n - Stream duration:%s%n - Host node:%s%nHost suffix:%s",
            payload != null ? payload.getStreamDuration() : "null",
            payload != null ? payload.getHostNode() : "null",
            payload != null ? payload.getHostSuffix() : "null");

    YoLog.d(YoLog.DEBUG_LIFECYCLE, Constant.getLogTag(), message);
  }

  /**
   * Converts a playhead (msecs) into a content position (msecs)
   * <p>
   * The duration of every linear adbreak starting before the playhead is subtracted.
   *
   * @param playheadMsecs playhead within the stream
   * @return content position, {@code playheadMsecs} if there are no adbreaks, or {@code 0} if the
   *     duration or the playhead is {@code 0}.
   */
  public long getContentPositionForPlayhead(final long playheadMsecs) {
    long contentTime = 0;
    int breaksCrossed = 0;
    long breaksDuration = 0;

    // A zero stream duration or a zero playhead always gives 0.
    int streamLength = getDuration();
    if (streamLength != 0 && playheadMsecs != 0) {
      if (mLinearAdBreaks.isEmpty()) {
        return playheadMsecs;
      } else {
        /*
         * Advancing the playhead can cause it to land within a linear advert break,
         * which will throw off calculation of correct content time.
         * Determine if we are in a linear advert break and advance the playheadMsecs
         * to the end of that advert break if we are.
         */
        long advanceToTime = playheadMsecs;
        // Example: a break at 10000 lasting 30000 with a playhead of 20000 moves the position to
        // 40000. One break is crossed, so the content position is 40000 minus 30000, which is
        // 10000.
        for (AdBreak linearBreak : mLinearAdBreaks) {
          if (linearBreak.getStart() <= playheadMsecs
              && playheadMsecs < linearBreak.getStart() + linearBreak.getDuration()) {
            advanceToTime = linearBreak.getStart() + linearBreak.getDuration();
            break;
          }
        }
        contentTime = advanceToTime;

        // Relies on the breaks being ordered by start time. The loop stops at the first break that
        // starts at or after the adjusted position.
        while (breaksCrossed < mLinearAdBreaks.size()
            && mLinearAdBreaks.get(breaksCrossed).getStart() < contentTime) {
          // Adjust by the advert break duration to move back into the original content timeline
          breaksDuration += mLinearAdBreaks.get(breaksCrossed).getDuration();
          ++breaksCrossed;
        }
        contentTime -= breaksDuration;
      }
    }

    return contentTime;
  }

  /**
   * Converts a content position into a playhead value.
   * <p>
   * The session will implicitly adjust by any adbreak crossed up to and including {@code
   * contentMsecs}
   * @param contentMsecs position in content
   * @return playhead, i.e. position in stream, or {@code contentMsecs} if there are no adbreaks
   */
  public long getPlayheadForContentPosition(final long contentMsecs) {
    if (mLinearAdBreaks.isEmpty()) {
      return contentMsecs;
    }

    // Iterate through the breaks, quitting as soon as we pass our current playhead
    int breaksCrossed = 0;
    long breaksDuration = 0;
    long currentPosition = contentMsecs;

    // Trace to see if the playhead has crossed any advert breaks
    while (breaksCrossed < mLinearAdBreaks.size()
        && mLinearAdBreaks.get(breaksCrossed).getStart() <= currentPosition + breaksDuration) {
      // Adjust by the advert break duration to move forward into the stream timeline
      breaksDuration += mLinearAdBreaks.get(breaksCrossed).getDuration();
      ++breaksCrossed;
    }
    // The current position has advanced by the duration of the break crossed
    currentPosition += breaksDuration;
    return currentPosition;
  }

  @Override
  public void setAdBreaksInactivePriorTo(long playhead) {
    super.setAdBreaksInactivePriorTo(playhead);
  }

  void initialiseFromAnalyticData(AnalyticPayload payload, String scheme) {
    // The playback URL is rebuilt from the scheme of the original URL plus the host and suffix
    // returned in the payload.
    setPlaybackUrl(scheme + payload.getHostNode() + payload.getHostSuffix());
    setDuration(payload.getStreamDuration());
    setIdentifier(payload.getSessionIdentifier());
    mLinearAdBreaks.addAll(payload.getLinearAdBreaks());
    mNonLinearAdBreaks.addAll(payload.getNonLinearAdBreaks());
    mDisplayAdBreaks.addAll(payload.getDisplayAdBreaks());
    YoLog.d(YoLog.DEBUG_PARSING, Constant.getLogTag(), payload.toString(true));
  }

  @Override
  public PlaybackMode getPlaybackMode() {
    return PlaybackMode.VOD;
  }

  @Override
  public void onPlayerEvent(PlaybackEventHandler.PlayerEvent playerEvent, long playheadMsecs) {
    // Only these events set the seek flag. The handling runs on the next playhead update, which
    // knows the real landing position.
    if (playerEvent == PlaybackEventHandler.PlayerEvent.SEEK
        || playerEvent == PlaybackEventHandler.PlayerEvent.ADVERT_SKIP
        || playerEvent == PlaybackEventHandler.PlayerEvent.ADVERT_REWIND) {
      // Let the next progress event handle the actual seek handling logic
      mDidSeek = true;
    }
    super.onPlayerEvent(playerEvent, playheadMsecs);
  }

  @Override
  public void onPlayheadUpdate(long playheadMsecs) {
    // Heartbeat handling runs before the superclass, so advert state is updated before the
    // superclass handles the update.
    handleHeartbeat(playheadMsecs);
    super.onPlayheadUpdate(playheadMsecs);
  }

  @Override
  public synchronized void onPlaybackStart(long playheadMsecs) {
    super.onPlaybackStart(playheadMsecs);
    if (mResolveOnStart) {
      // Fetched on the executor, off the calling thread. The flag is cleared so the fetch happens
      // only once.
      EXECUTOR.submit(this::fetchPlaceholderFulfilment);
      mResolveOnStart = false;
    }
  }
}
