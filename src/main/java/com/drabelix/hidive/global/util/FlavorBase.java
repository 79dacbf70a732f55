/*
 * Default hook that supplies no analytics tracker, so callers get null unless a subclass overrides
 * it.
 */
package com.drabelix.hidive.global.util;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

public class FlavorBase {

    public Tracker getDefaultTracker(Context context) {
        return null;
    }
}
