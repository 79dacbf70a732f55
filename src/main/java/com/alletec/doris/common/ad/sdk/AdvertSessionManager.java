package com.alletec.doris.common.ad.sdk;

/**
 * A class for the manipulation with session and its breaks and adverts.
 * <p/>
 * Only one session is held; it stops receiving updates once released.
 *
 */
public class AdvertSessionManager implements AnalyticEventHandler {

    /** A session information source, starts with nothing inside. */
    private final AdvertSession session;
    /**
     * Set once by onPlayerRelease and never cleared, so every later update is ignored.
     */
    private boolean released;

    /**
     * Constructs session with nothing inside.
     * <p/>
     * The session must be configured to timeline or clip updates, invoke methods inherited from {@link AnalyticEventHandler}.
     *
     * @param isLive the flag indicating that the session has a live stream data behind
     * @param excludeAdsInTimeline the flag indicating if the stream advert breaks duration squeezed out of the video duration, like in DAI/SSAI case
     */
    public AdvertSessionManager(boolean isLive, boolean excludeAdsInTimeline) {
        session = new AdvertSession(isLive, excludeAdsInTimeline);
    }

    /**
     * Adds a listener to receive ads analytics.
     *
     * @param listener The {@code EventListener} to add.
     */
    public void addEventListener(EventListener listener) {
        session.eventHandler.addEventListener(listener);
    }

    /**
     * Removes a listener.
     *
     * @param listener The {@code EventListener} to remove.
     */
    public void removeEventListener(EventListener listener) {
        session.eventHandler.removeEventListener(listener);
    }

    /**
     * Returns active session reference information.
     *
     * @return current session, could not be null
     */
    public AdvertSession getSession() {
        return session;
    }

    @Override
    public void onTimelinePlayheadUpdate(long windowPlayheadMs, long timelineDurationMs, String timelineString) {
        if (isReleased()) {
            return;
        }

        session.updateTimelinePlayhead(windowPlayheadMs, timelineDurationMs, timelineString);
    }

    @Override
    public void onAdvertPlayheadUpdate(long breakStartMs, int advertIndexInBreak, long timeInAdvertMs) {
        if (isReleased()) {
            return;
        }

        session.updateAdvertPlayhead(breakStartMs, advertIndexInBreak, timeInAdvertMs);
    }

    @Override
    public void onNonLinearAdsUpdate(boolean replaceExisting, AdvertNonLinearClip[] nonLinearAdverts) {
        if (isReleased()) {
            return;
        }

        session.updateNonLinearAds(replaceExisting, nonLinearAdverts);
    }

    @Override
    public void onAnalyticUpdate(AdvertBreakClip actAdvert, AdvertBreak actBreak, AdvertBreak[] breaks) {
        if (isReleased()) {
            return;
        }

        session.updateBreaks(actAdvert, actBreak, breaks);
    }

    @Override
    public void onAnalyticError(SessionError error) {
        if (isReleased()) {
            return;
        }

        session.eventHandler.raiseSessionErrorCallback(error, session);
    }

    @Override
    public void onPlayerEvent(PlayerEvent event) {
        if (isReleased()) {
            return;
        }

        // Player events produce tracking beacons only while an advert is current; outside adverts
        // they are ignored.
        AnalyticEvent analyticEvent = null;
        final AdvertSession.AdvertInfo advertInfo = session.getCurrentAdInfo();
        if (advertInfo != null) {
            switch (event) {
                case PAUSE:
                    analyticEvent = AnalyticEvent.pause;
                    break;

                case RESUME:
                    analyticEvent = AnalyticEvent.resume;
                    break;

                case MUTE:
                    analyticEvent = AnalyticEvent.mute;
                    break;

                case UNMUTE:
                    analyticEvent = AnalyticEvent.unmute;
                    break;

                case FULLSCREEN:
                    analyticEvent = AnalyticEvent.fullscreen;
                    break;

                case EXIT_FULLSCREEN:
                    analyticEvent = AnalyticEvent.exitFullscreen;
                    break;

                case ADVERT_REWIND:
                    analyticEvent = AnalyticEvent.rewind;
                    break;

                case ADVERT_SKIP:
                    analyticEvent = AnalyticEvent.skip;
                    break;

                // Click and tap send their own beacon lists directly and leave analyticEvent null,
                // so no generic tracking event follows.
                case ADVERT_CLICK:
                    // Object may be artificially empty
                    if (!AdvertBreakClip.ClickThrough.isEmpty(advertInfo.advert.clickThrough)) {
                        session.eventHandler.fireBeacons("clickTracking",
                            advertInfo.advert.clickThrough.clickTrackUrls, advertInfo, session);
                    }
                    break;

                case ADVERT_TAP:
                    // Object may be artificially empty
                    if (!AdvertBreakClip.ClickThrough.isEmpty(advertInfo.advert.clickThrough)) {
                        session.eventHandler.fireBeacons("customClick",
                            advertInfo.advert.clickThrough.customTrackUrls, advertInfo, session);
                    }
                    break;
            }

            // Notify if created event
            if (analyticEvent != null) {
                session.eventHandler.fireEventsBeacons(advertInfo, session, analyticEvent);
            }
        }
    }

    @Override
    public void onPlayerRelease() {
        // Set before releasing listeners and session data so that any update arriving during
        // release is ignored.
        released = true;

        // Release listeners and session data
        session.eventHandler.release();
        session.release();
    }

    private boolean isReleased() {
        return released;
    }

    /**
     * An interface to receive information about VAST session and errors.
     * <p/>
     *
     */
    public interface EventListener {

        /**
         * A callback to be notified when media goes into ad playback mode.
         * <p/>
         * An identifier of related break may come multiple times.
         *
         * @param adBreakUid the identifier string of related break
         * @param session the source of updates, referenced information
         */
        default void onAdBreakStart(String adBreakUid, AdvertSession session) {}

        /**
         * A callback to be notified when media leaves ad playback mode.
         * <p/>
         * An identifier of related break may come multiple times.
         *
         * @param adBreakUid the identifier string of related break
         * @param session the source of updates, referenced information
         */
        default void onAdBreakEnd(String adBreakUid, AdvertSession session) {}

        /**
         * A callback to be notified when an advert begins play.
         *
         * @param adInfo the advert information
         * @param session the source of updates, referenced information
         */
        default void onAdvertStart(AdvertSession.AdvertInfo adInfo, AdvertSession session) {}

        /**
         * A callback to be notified when an advert ends play.
         *
         * @param adInfo the advert information
         * @param session the source of updates, referenced information
         */
        default void onAdvertEnd(AdvertSession.AdvertInfo adInfo, AdvertSession session) {}

        /**
         * A callback to be notified when an analytic tracking event is reported.
         *
         * @param analyticEvent the reported tracking event
         * @param session the source of updates, referenced information
         */
        default void onTrackingEvent(AnalyticEvent analyticEvent, AdvertSession session) {}

        /**
         * A callback to be notified when ad fail to communicate with trackers.
         *
         * @param error the error specification
         * @param session the source of updates, referenced information
         */
        default void onTrackingError(AdvertTrackError error, AdvertSession session) {}

        /**
         * A callback to be notified a new or updated non-linear advert information.
         *
         * @param session the source of updates, referenced information
         */
        default void onNonLinearAdvertUpdate(AdvertSession session) {}

        /**
         * A callback to be notified a new or updated linear advert information.
         *
         * @param session the source of updates, referenced information
         */
        default void onAnalyticUpdate(AdvertSession session) {}

        /**
         * A callback to be notified a new or updated linear advert markers information.
         *
         * @param markers the expanded/refreshed information about timeline relative positions of linear adverts, read-only
         * @param session the source of updates, referenced information
         */
        default void onAdvertMarkersUpdate(AdvertSession.AdvertMarkers markers, AdvertSession session) {}

        /**
         * A callback to be notified the progress of linear advert playback.
         *
         * @param positionMs the position within currently playing ad
         * @param adInfo the advert information
         * @param session the source of updates, referenced information
         */
        default void onAdPositionUpdate(long positionMs, AdvertSession.AdvertInfo adInfo, AdvertSession session) {}

        /**
         * A callback to be notified of a session error.
         *
         * @param error the error specification
         * @param session the source of updates, referenced information
         */
        default void onSessionError(SessionError error, AdvertSession session) {}
        
    }

    /**
     * Analytic tracking events of an advert.
     * <p/>
     *
     */
    public enum AnalyticEvent {
        /**
         * Names stay in lower camel case, so name() output presumably matches tracking event
         * names; renaming them may change reported names.
         */
        creativeView,
        impression,
        start,
        firstQuartile,
        midpoint,
        thirdQuartile,
        complete,
        close,
        pause,
        resume,
        mute,
        unmute,
        fullscreen,
        exitFullscreen,
        rewind,
        skip,
        error
    }

    /**
     * An information about session errors.
     * <p/>
     *
     */
    public enum SessionError {
        TIMEOUT,
        PARSING_ERROR
    }

    /**
     * A list of player events, important for correct statistics.
     * <p/>
     *
     */
    public enum PlayerEvent {
        PAUSE,
        RESUME,
        MUTE,
        UNMUTE,
        FULLSCREEN,
        EXIT_FULLSCREEN,
        ADVERT_REWIND,
        ADVERT_SKIP,
        ADVERT_CLICK,
        ADVERT_TAP
    }
}
