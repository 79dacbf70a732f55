package com.velnodex.admanagement;

/**
 * Receives the analytic events of a session: break and advert boundaries, tracking events and
 * errors.
 */
public interface AnalyticEventObserver {

    /**
     * Errors raised against the session as a whole.
     */
    enum SessionError {
        /** The session expired on the server. */
        TIMEOUT,
        /** A VMAP/VAST document held errors; see {@link Session#getParsingErrors()}. */
        PARSING_ERROR,
        /** A placeholder break could not be resolved. */
        UNRESOLVED_BREAK
    }

    void onAdvertBreakStart(AdBreak adBreak, Session session);

    void onAdvertBreakEnd(Session session);

    void onAdvertStart(Advert advert, Session session);

    void onAdvertEnd(Session session);

    void onTrackingEvent(String event, Session session);

    /**
     * A live session raises this only when a poll answer held at least one ad break.
     */
    void onAnalyticUpdate(Session session);

    void onSessionError(SessionError error, Session session);

    void onTrackingError(TrackingErrors.Error error, Session session);

    /**
     * Takes the break in question, unlike the break-end and advert-end callbacks, which carry
     * none.
     */
    void onEarlyReturn(AdBreak adBreak, Session session);
}
