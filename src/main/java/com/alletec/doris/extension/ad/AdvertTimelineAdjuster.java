/*
 * Adapts an advert session to the player's timeline adjuster interface: each conversion between
 * timeline and seekbar milliseconds goes straight to the session, and the adjuster keeps no state
 * of its own.
 */
package com.alletec.doris.extension.ad;

import androidx.annotation.NonNull;
import androidx.media3.common.endeavor.TimelineAdjuster;

import com.alletec.doris.common.ad.sdk.AdvertSession;

public class AdvertTimelineAdjuster implements TimelineAdjuster {

    private final AdvertSession session;

    public AdvertTimelineAdjuster(@NonNull AdvertSession session) {
        this.session = session;
    }

    @Override
    public long scaleTimelineToSeekbarMs(long timelineMs) {
        return session.scaleTimelineToSeekbarMs(timelineMs);
    }

    @Override
    public long scaleSeekbarToTimelineMs(long seekbarMs) {
        return session.scaleSeekbarToTimelineMs(seekbarMs);
    }
}
