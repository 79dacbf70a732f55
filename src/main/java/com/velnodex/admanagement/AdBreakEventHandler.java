package com.velnodex.admanagement;

/**
 * Events the client signals on a non-linear ad break.
 */
public interface AdBreakEventHandler {

    /**
     * Called once per tracking event, with its type as given.
     */
    void onNonLinearTrackingEvent(String eventType);
}
