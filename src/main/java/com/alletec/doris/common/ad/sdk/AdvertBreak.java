/*
 * Holds one ad break: its id, start offset and duration on the timeline, per-event analytic
 * parameters and the ordered clips that play in it. State changes fan out to every clip: reset and
 * setActive forward to each AdvertBreakClip, while isActive, the duration total and the text dump
 * read back from them. Equality goes through the static areEqual rather than equals, and it takes
 * in each clip's playback state.
 */
package com.alletec.doris.common.ad.sdk;

import com.alletec.doris.utils.DateTimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Represents an ad break
 */
public final class AdvertBreak {
    /**
     * Break id
     */
    public final String breakId;
    /**
     * Break start offset ms
     */
    public final long startMs;
    /**
     * Break duration ms
     */
    public final long durationMs;
    /**
     * Analytics params per event
     */
    public final Map<AdvertSessionManager.AnalyticEvent, String[]> analytics;
    /**
     * Ads of the break
     */
    public final AdvertBreakClip[] adverts;

    public final String uid;

    /**
     * Null analytics or adverts become empty containers, so the loops below never meet null. The
     * uid is the start offset as text, so two breaks at the same offset share a uid.
     */
    public AdvertBreak(final String breakId, final long startMs, final long durationMs,
        final Map<AdvertSessionManager.AnalyticEvent, String[]> analytics,
        final AdvertBreakClip[] adverts) {
        this.breakId = breakId;
        this.startMs = startMs;
        this.durationMs = durationMs;
        this.analytics = analytics == null ? new HashMap<>(0) : analytics;
        this.adverts = adverts == null ? new AdvertBreakClip[0] : adverts;
        this.uid = String.valueOf(startMs);
    }

    /**
     * Clears every clip's tracking position and makes each clip active again.
     */
    void reset() {
        for (final AdvertBreakClip advert : this.adverts) {
            advert.reset();
        }
    }

    public void setActive(final boolean active) {
        for (final AdvertBreakClip advert : this.adverts) {
            advert.setActive(active);
        }
    }

    /**
     * Active while any clip is active; a break with no clips counts as active.
     */
    public boolean isActive() {
        for (final AdvertBreakClip advert : this.adverts) {
            if (advert.isActive()) {
                return true;
            }
        }
        return this.adverts.length == 0;
    }

    /**
     * Sums the durations of the first maxAds clips, capped at the clip count; zero or negative
     * maxAds gives 0. For example, clips of 15000, 30000 and 10000 ms with maxAds 2 give 45000.
     */
    public long getTotalAdDurationMs(final int maxAds) {
        final int limit = Math.min(maxAds, this.adverts.length);
        long duration = 0;
        for (int i = 0; i < limit; i++) {
            duration += this.adverts[i].durationMs;
        }
        return duration;
    }

    public String toText() {
        final StringBuilder text =
            new StringBuilder("Break{uid='").append(this.uid).append("', id='");
        text.append((this.breakId == null) ? '-' : this.breakId).append("', dur=");
        text.append(DateTimeUtils.msToS(this.durationMs));
        text.append(", act=").append(isActive());
        text.append(", ads=").append(this.adverts.length);
        for (final AdvertBreakClip ad : adverts) {
            text.append(", ").append(ad.toText());
        }
        return text.append("}").toString();
    }

    /**
     * Two nulls are equal. Id, start, duration and clip count are compared first, then each clip
     * in order through AdvertBreakClip.areEqual, which also compares tracking position and active
     * flag; analytics and uid are not compared.
     */
    public static boolean areEqual(final AdvertBreak l, final AdvertBreak r) {
        if (l == null) {
            return r == null;
        } else if (r == null) {
            return false;
        }
        boolean equals = Objects.equals(l.breakId, r.breakId) &&
            l.startMs == r.startMs &&
            l.durationMs == r.durationMs &&
            l.adverts.length == r.adverts.length;

        if (equals) {
            for (int i = 0; i < l.adverts.length; ++i) {
                if (!AdvertBreakClip.areEqual(l.adverts[i], r.adverts[i])) {
                    return false;
                }
            }
        }

        return equals;
    }
}
