package com.velnodex.admanagement;

import androidx.annotation.NonNull;

/**
 * The link from the parsed analytic objects (breaks, adverts, creatives, icons, verifications)
 * back to the session that fires their tracking reports and records their parsing errors.
 */
public interface AnalyticBroker {

    /**
     * The session clears this list before each parse and raises PARSING_ERROR when the parse left
     * entries in it.
     */
    ParsingErrors getParsingErrorsList();

    Session.SessionProperties getSessionProperties();

    /**
     * A live session parses without normalising, because its break starts come from timed
     * metadata.
     */
    long normaliseAdBreakStart(long start, @NonNull String position);

    void fireTrackingReport(TrackingReport report);

    void fireTrackingReport(TrackingReport report, Creative creative);

    void fireTrackingReport(TrackingReport report, IndustryIcon icon);

    void notifyTrackingEvent(String event, Creative creative);
}
