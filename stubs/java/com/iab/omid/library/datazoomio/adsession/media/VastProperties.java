// Stand-in for the OM SDK partner build (com.iab.omid.library.datazoomio, not served): no
// measurement script runs here; sessions and events only keep their state. Only the members the
// project calls.
package com.iab.omid.library.datazoomio.adsession.media;

public final class VastProperties {
    final boolean skippable;
    final float skipOffset;
    final boolean autoPlay;
    final Position position;

    private VastProperties(boolean skippable, float skipOffset, boolean autoPlay, Position position) {
        this.skippable = skippable;
        this.skipOffset = skipOffset;
        this.autoPlay = autoPlay;
        this.position = position;
    }

    public static VastProperties createVastPropertiesForSkippableMedia(float skipOffset, boolean autoPlay, Position position) {
        return new VastProperties(true, skipOffset, autoPlay, position);
    }

    public static VastProperties createVastPropertiesForNonSkippableMedia(boolean autoPlay, Position position) {
        return new VastProperties(false, 0f, autoPlay, position);
    }
}
