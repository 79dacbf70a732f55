/*
 * Stand-in for the IAB Open Measurement SDK partner build (not served by any registry): only the
 * members com.velnodex.openmeasurement.OMIDAdapter calls. It measures nothing; it keeps the
 * session state the adapter relies on and logs each event.
 */
package com.iab.omid.library.yospace.adsession.media;

import com.iab.omid.library.yospace.adsession.AdSession;

public final class MediaEvents {
    private final AdSession mSession;

    private MediaEvents(AdSession session) {
        mSession = session;
    }

    public static MediaEvents createMediaEvents(AdSession session) {
        if (session == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        return new MediaEvents(session);
    }

    public void start(float duration, float volume) {
        if (duration <= 0 || volume < 0 || volume > 1) {
            throw new IllegalArgumentException("Invalid duration or volume");
        }
        mSession.event("start " + duration + " " + volume);
    }

    public void firstQuartile() {
        mSession.event("firstQuartile");
    }

    public void midpoint() {
        mSession.event("midpoint");
    }

    public void thirdQuartile() {
        mSession.event("thirdQuartile");
    }

    public void complete() {
        mSession.event("complete");
    }

    public void pause() {
        mSession.event("pause");
    }

    public void resume() {
        mSession.event("resume");
    }

    public void bufferStart() {
        mSession.event("bufferStart");
    }

    public void bufferFinish() {
        mSession.event("bufferFinish");
    }

    public void skipped() {
        mSession.event("skipped");
    }

    /**
     * Unlike start here and the OM SDK's volumeChange, this stub does not check the volume; the OM
     * SDK throws IllegalArgumentException for a volume outside 0 to 1.
     */
    public void volumeChange(float volume) {
        mSession.event("volumeChange " + volume);
    }

    public void playerStateChange(PlayerState state) {
        mSession.event("playerStateChange " + state);
    }

    public void adUserInteraction(InteractionType type) {
        mSession.event("adUserInteraction " + type);
    }
}
