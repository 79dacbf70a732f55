/*
 * Stand-in for the IAB Open Measurement SDK partner build (not served by any registry): only the
 * members com.velnodex.openmeasurement.OMIDAdapter calls. It measures nothing; it keeps the
 * session state the adapter relies on and logs each event.
 */
package com.iab.omid.library.yospace;

import android.content.Context;

public final class Omid {
    private static boolean sActive;

    private Omid() {
    }

    public static void activate(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        sActive = true;
    }

    public static boolean isActive() {
        return sActive;
    }
}
