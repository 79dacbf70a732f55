/*
 * Stand-in for the IAB Open Measurement SDK partner build (not served by any registry): only the
 * members com.velnodex.openmeasurement.OMIDAdapter calls. It measures nothing; it keeps the
 * session state the adapter relies on and logs each event.
 */
package com.iab.omid.library.yospace.adsession;

import com.iab.omid.library.yospace.adsession.media.VastProperties;

public final class AdEvents {
    private final AdSession mSession;

    private AdEvents(AdSession session) {
        mSession = session;
    }

    public static AdEvents createAdEvents(AdSession session) {
        if (session == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        return new AdEvents(session);
    }

    public void loaded(VastProperties properties) {
        mSession.event("loaded " + properties);
    }

    public void impressionOccurred() {
        mSession.event("impressionOccurred");
    }
}
