/*
 * Stand-in for Google Analytics (play-services-analytics): the served 8.4.0 does not run against
 * the served play-services-basement, and no analytics service can be reached here. It hands out
 * trackers, each configured by an XML resource.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(int configResId) {
        // Unlike the library, the configuration resource is never read.
        return new Tracker(configResId);
    }
}
