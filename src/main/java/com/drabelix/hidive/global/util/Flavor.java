/*
 * Turns analytics on for this build: each call asks Google Analytics for a new tracker configured
 * from the global_tracker XML resource.
 */
package com.drabelix.hidive.global.util;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.drabelix.hidive.R;

public class Flavor extends FlavorBase {

    @Override
    public Tracker getDefaultTracker(Context context) {
        return GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker);
    }
}
