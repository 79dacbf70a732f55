package com.drabelix.hidive.global.analytics.ga;

import com.google.android.gms.analytics.Tracker;

import java.util.Map;

/**
 * Sends events to the app's tracker; without a tracker (a flavour without analytics) events are
 * dropped.
 */
public class GAAnalyticsManager {

    /**
     * May be null; it is checked on every send rather than rejected here.
     */
    private final Tracker tracker;

    public GAAnalyticsManager(Tracker tracker) {
        this.tracker = tracker;
    }

    public void sendEvent(Map<String, String> event) {
        if (tracker != null) {
            tracker.send(event);
        }
    }
}
