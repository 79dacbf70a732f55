// Stand-in for the OM SDK partner build (com.iab.omid.library.datazoomio, not served): no
// measurement script runs here; sessions and events only keep their state. Only the members the
// project calls.
package com.iab.omid.library.datazoomio.adsession.media;

import com.iab.omid.library.datazoomio.adsession.AdSession;

public final class MediaEvents {
    private final AdSession session;
    /** The last media event published, e.g. "start" or "firstQuartile". */
    String lastEvent;

    private MediaEvents(AdSession session) {
        this.session = session;
    }

    public static MediaEvents createMediaEvents(AdSession session) {
        if (session == null) throw new IllegalArgumentException("AdSession is null");
        return new MediaEvents(session);
    }

    /**
     * No started-session check, unlike the OM SDK.
     */
    private void publish(String event) {
        lastEvent = event;
    }

    public void start(float duration, float mediaPlayerVolume) {
        // The OM SDK also rejects volume outside 0..1.
        if (duration <= 0) throw new IllegalArgumentException("Invalid media duration");
        publish("start");
    }

    public void firstQuartile() { publish("firstQuartile"); }
    public void midpoint() { publish("midpoint"); }
    public void thirdQuartile() { publish("thirdQuartile"); }
    public void complete() { publish("complete"); }
    public void pause() { publish("pause"); }
    public void resume() { publish("resume"); }
    public void bufferStart() { publish("bufferStart"); }
    public void bufferFinish() { publish("bufferFinish"); }
    public void skipped() { publish("skipped"); }

    public void adUserInteraction(InteractionType interactionType) {
        publish("adUserInteraction");
    }
}
