/*
 * Stand-in for the IAB Open Measurement SDK partner build (not served by any registry): only the
 * members com.velnodex.openmeasurement.OMIDAdapter calls. It measures nothing; it keeps the
 * session state the adapter relies on and logs each event.
 */
package com.iab.omid.library.yospace.adsession.media;

public final class VastProperties {
    private final boolean mSkippable;
    private final float mSkipOffset;
    private final boolean mAutoPlay;
    private final Position mPosition;

    private VastProperties(boolean skippable, float skipOffset, boolean autoPlay, Position position) {
        mSkippable = skippable;
        mSkipOffset = skipOffset;
        mAutoPlay = autoPlay;
        mPosition = position;
    }

    public static VastProperties createVastPropertiesForSkippableMedia(float skipOffset, boolean autoPlay, Position position) {
        return new VastProperties(true, skipOffset, autoPlay, position);
    }

    public static VastProperties createVastPropertiesForNonSkippableMedia(boolean autoPlay, Position position) {
        return new VastProperties(false, 0, autoPlay, position);
    }

    @Override
    public String toString() {
        return "skippable:" + mSkippable + " skipOffset:" + mSkipOffset + " autoPlay:" + mAutoPlay
                + " position:" + mPosition;
    }
}
