/*
 * Stand-in for the IAB Open Measurement SDK partner build (not served by any registry): only the
 * members com.velnodex.openmeasurement.OMIDAdapter calls. It measures nothing; it keeps the
 * session state the adapter relies on and logs each event.
 */
package com.iab.omid.library.yospace.adsession;

import android.util.Log;
import android.view.View;

public final class AdSession {
    private static final String TAG = "OmidStandIn";

    final AdSessionConfiguration mConfiguration;
    private boolean mStarted;
    private boolean mFinished;

    private AdSession(AdSessionConfiguration configuration) {
        mConfiguration = configuration;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        // Omid.isActive() is not checked; the OM SDK throws before activation.
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("Configuration and context cannot be null");
        }
        return new AdSession(configuration);
    }

    public void registerAdView(View view) {
        checkNotFinished();
        Log.d(TAG, "registerAdView " + view);
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String reason) {
        checkNotFinished();
        if (view == null) {
            throw new IllegalArgumentException("FriendlyObstruction is null");
        }
        Log.d(TAG, "addFriendlyObstruction " + purpose + " " + reason);
    }

    public void start() {
        mStarted = true;
        Log.d(TAG, "start");
    }

    public void finish() {
        mFinished = true;
        Log.d(TAG, "finish");
    }

    /** Records an event of the session; events need a started, unfinished session. */
    public void event(String name) {
        if (!mStarted || mFinished) {
            throw new IllegalStateException("AdSession is not started or already finished");
        }
        Log.d(TAG, name);
    }

    private void checkNotFinished() {
        if (mFinished) {
            throw new IllegalStateException("AdSession is finished");
        }
    }
}
