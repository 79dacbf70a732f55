/*
 * Describes one ad clip within a break and tracks how far its playback has been reported, so the
 * caller learns which quartile analytic events to send. The constructor precomputes the quarter,
 * half, three-quarter and full-duration times. getAnalyticEvents takes rising positions, compares
 * the key-event ordinal at the last tracked position with the one at the new position, and returns
 * the events crossed in between. The package-visible tracking position and active flag are cleared
 * by reset and by any change through setActive, and they take part in areEqual. Nested value types
 * carry click-through URLs, the VAST icon and its fallback image, each with null-aware equality.
 */
package com.alletec.doris.common.ad.sdk;

import android.text.TextUtils;

import com.alletec.doris.utils.DateTimeUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Provides units of ads
 */
public final class AdvertBreakClip {
    /**
     * Ad id
     */
    public final String adId;
    /**
     * Ad title
     */
    public final String title;
    /**
     * Ad description
     */
    public final String description;
    /**
     * 3rd party ad system name
     */
    public final String adSystem;
    /**
     * Ad creative id
     */
    public final String creativeId;
    /**
     * Ad creative content type
     */
    public final String contentType;
    /**
     * Ad sequence position within the break
     */
    public final int sequence;
    /**
     * Ad break start offset ms (relative to the timeline)
     */
    public final long breakMs;
    /**
     * Ad start offset within the ad break ms
     */
    public final long startInBreakMs;
    /**
     * Ad duration ms
     */
    public final long durationMs;
    /**
     * Time that must elapse before ad can be skipped, -1 if not set
     */
    public final long skipOffsetMs;
    /**
     * Icon metadata (IAB VAST)
     */
    public final VastIcon adChoices;
    /**
     * Ad click-through
     */
    public final ClickThrough clickThrough;
    /**
     * Ad analytic urls per event
     */
    public final Map<AdvertSessionManager.AnalyticEvent, String[]> analytics;

    /**
     * Margin in ms: a key event counts as reached this much early. Three times it (600 ms) is the
     * window in which getAnalyticEvents jumps to the end, and ten times it (2000 ms) is the
     * isAboutToEnd window.
     */
    private static final long EVENT_MARGIN = 200;
    /**
     * Ordinals of the quartile and complete events, matched index by index with keyEventsTimeMs.
     */
    private static final int[] keyEventsOrdinal = {
        AdvertSessionManager.AnalyticEvent.firstQuartile.ordinal(),
        AdvertSessionManager.AnalyticEvent.midpoint.ordinal(),
        AdvertSessionManager.AnalyticEvent.thirdQuartile.ordinal(),
        AdvertSessionManager.AnalyticEvent.complete.ordinal()
    };
    /**
     * Returns null when the position does not move past the last tracked one, and then leaves
     * tracking untouched. Otherwise it stores the new position and returns the enum constants
     * whose ordinals run from the old position's ordinal plus one up to the new one's, or an empty
     * array if none lie between. With a 10000 ms duration, going from 3000 to 4900 moves from one
     * below midpoint to midpoint and returns just midpoint.
     */
    AdvertSessionManager.AnalyticEvent[] getAnalyticEvents(long trackPositionMs) {
        if (this.trackingPositionMs >= trackPositionMs) {
            return null; // no update
        } else if (isAboutToEnd(EVENT_MARGIN*3)) {
            trackPositionMs = this.durationMs;
        }
        int eventOrdinalStart = getAnalyticOrdinal(this.trackingPositionMs);
        int eventOrdinalEnd = getAnalyticOrdinal(trackPositionMs);
        // Stored before the result is built, so later calls start from here and do not return
        // these events again until reset or setActive clears the position.
        this.trackingPositionMs = trackPositionMs;
        if (eventOrdinalEnd > eventOrdinalStart) {
            final int length = eventOrdinalEnd - eventOrdinalStart;
            AdvertSessionManager.AnalyticEvent[] segment = new AdvertSessionManager.AnalyticEvent[length];
            if (length > 0) {
                System.arraycopy(AdvertSessionManager.AnalyticEvent.values(), eventOrdinalStart + 1, segment, 0, length);
            }
            return segment;
        }
        return new AdvertSessionManager.AnalyticEvent[0]; // no event segment
    }
    /**
     * Maps a position to the ordinal of the last key event reached. Any negative position gives -1
     * (untracked). More than 200 ms short of a key event gives one below that event's ordinal, and
     * within the last 200 ms gives its own ordinal. The full duration or beyond gives complete's
     * ordinal. With 10000 ms, 3000 gives one below midpoint, 4900 gives midpoint and 10000 gives
     * complete.
     */
    private int getAnalyticOrdinal(final long timeMs) {
        if (timeMs <= -1) {
            return -1;
        }
        for (int i = 0; i < keyEventsTimeMs.length; ++i) {
            final long dif = keyEventsTimeMs[i] - timeMs;
            if (dif > 0) { // key event not reached yet
                return keyEventsOrdinal[i] + (dif < EVENT_MARGIN ? 0 : -1);  // within the margin the key event counts as reached
            }
        }
        return AdvertSessionManager.AnalyticEvent.complete.ordinal();
    }

    /**
     * Quarter, half, three-quarter and full duration in ms, read by getAnalyticOrdinal next to
     * keyEventsOrdinal.
     */
    public final long[] keyEventsTimeMs;
    /**
     * @see #areEqual
     */
    long trackingPositionMs = -1;
    /**
     * @see #areEqual
     */
    boolean active = true;

    /**
     * Built in the constructor from breakMs and startInBreakMs, e.g. "30000-15000"; clips that
     * share both values share a uid.
     */
    public final String uid;

    public AdvertBreakClip(final String adId, final int sequence, final long breakOffsetMs, final long startInBreakMs, final long durationMs,
        final long skipOffsetMs,
        final VastIcon adChoices, final ClickThrough clickThrough, final Map<AdvertSessionManager.AnalyticEvent, String[]> analytics) {
        // Leaves title, description, ad system, creative id and content type null.
        this(adId, null, null, null, null, null, sequence, breakOffsetMs, startInBreakMs, durationMs, skipOffsetMs,
            adChoices, clickThrough, analytics);
    }

    public AdvertBreakClip(final String adId, final String title, final String description, final String adSystem, final String creativeId,
        final String contentType, final int sequence,
        final long breakOffsetMs, final long startInBreakMs, final long durationMs, final long skipOffsetMs,
        final VastIcon adChoices, final ClickThrough clickThrough, final Map<AdvertSessionManager.AnalyticEvent, String[]> analytics) {
        this.adId = adId;
        this.title = title;
        this.description = description;
        this.adSystem = adSystem;
        this.creativeId = creativeId;
        this.contentType = contentType;
        this.sequence = sequence;
        this.breakMs = breakOffsetMs;
        this.startInBreakMs = startInBreakMs;
        this.durationMs = durationMs;
        // Any negative skip offset is stored as -1.
        this.skipOffsetMs = skipOffsetMs >= 0 ? skipOffsetMs : -1;
        this.adChoices = adChoices;
        this.clickThrough = clickThrough;
        // A null map becomes an empty one, so lookups need no null check.
        this.analytics = analytics == null ? new HashMap<>(0) : analytics;
        // Math.round rounds halves up, so for 1001 ms the key times are 250, 501, 751 and 1001.
        this.keyEventsTimeMs = new long[]{
            Math.round(1d / 4d * durationMs),
            Math.round(2d / 4d * durationMs),
            Math.round(3d / 4d * durationMs),
            durationMs
        };
        this.uid = this.breakMs + "-" + this.startInBreakMs;
    }

    /**
     * True when an active clip has more than 0 and less than 2000 ms left after the last tracked
     * position. An untracked clip (-1) passes only if its duration is under 1999 ms.
     */
    boolean isAboutToEnd() {
        return isAboutToEnd(EVENT_MARGIN*10);
    }

    private boolean isAboutToEnd(final long bound) {
        final long dif = (this.durationMs - this.trackingPositionMs);
        return isActive() && dif > 0 && dif < bound;
    }

    /**
     * Returns the clip to its initial untracked, active state, so the next getAnalyticEvents call
     * starts from before the first key event.
     */
    void reset() {
        this.trackingPositionMs = -1;
        this.active = true;
    }

    /**
     * @param active    new value
     * @return the current active status of the clip
     */
    boolean setActive(final boolean active) {
        // Only a real change clears the tracking position; setting the same value keeps it.
        if (this.active != active) {
            this.active = active;
            this.trackingPositionMs = -1;
        }
        return this.active;
    }

    public boolean isActive() {
        return this.active;
    }

    public String toText() {
        return "Ad{uid='" + this.uid + "', id='" +
            (this.adId == null ? '-' : this.adId) + "', dur=" +
            DateTimeUtils.msToS(this.durationMs) +
            ", act=" + isActive() + "}";
    }

    /**
     * Compares every descriptive field plus the mutable tracking position and active flag, so the
     * same ad at different playback points is unequal. Analytics, keyEventsTimeMs and uid are not
     * compared; the last two are derived from compared fields.
     */
    public static boolean areEqual(final AdvertBreakClip l, final AdvertBreakClip r) {
        if (l == null) {
            return r == null;
        } else if (r == null) {
            return false;
        }

        return l.trackingPositionMs == r.trackingPositionMs &&
            l.active == r.active &&
            Objects.equals(l.adId, r.adId) &&
            Objects.equals(l.title, r.title) &&
            Objects.equals(l.description, r.description) &&
            Objects.equals(l.adSystem, r.adSystem) &&
            Objects.equals(l.creativeId, r.creativeId) &&
            Objects.equals(l.contentType, r.contentType) &&
            l.sequence == r.sequence &&
            l.breakMs == r.breakMs &&
            l.startInBreakMs == r.startInBreakMs &&
            l.durationMs == r.durationMs &&
            l.skipOffsetMs == r.skipOffsetMs &&
            VastIcon.areEqual(l.adChoices, r.adChoices) &&
            ClickThrough.areEqual(l.clickThrough, r.clickThrough);
    }

    /**
     * Click target plus tracking URL lists. Either array may be null, and Arrays.deepEquals in
     * areEqual treats null as equal only to null.
     */
    public static class ClickThrough {
        public final String clickThroughUrl;
        public final String[] clickTrackUrls;
        public final String[] customTrackUrls;

        public ClickThrough(final String clickThroughUrl, final String[] clickTrackUrls, final String[] customTrackUrls) {
            this.clickThroughUrl = clickThroughUrl;
            this.clickTrackUrls = clickTrackUrls;
            this.customTrackUrls = customTrackUrls;
        }

        public static boolean areEqual(final ClickThrough l, final ClickThrough r) {
            if (l == null) {
                return r == null;
            } else if (r == null) {
                return false;
            }

            return Objects.equals(l.clickThroughUrl, r.clickThroughUrl) &&
                Arrays.deepEquals(l.clickTrackUrls, r.clickTrackUrls) &&
                Arrays.deepEquals(l.customTrackUrls, r.customTrackUrls);
        }

        /**
         * Null, or a null or empty target URL, both count as no click-through.
         */
        public static boolean isEmpty(final ClickThrough clickThrough) {
            return clickThrough == null || TextUtils.isEmpty(clickThrough.clickThroughUrl);
        }
    }

    /**
     * Icon size, placement, timing and resource, with its own click-through and fallback image.
     */
    public static class VastIcon {
        public final int width;
        public final int height;
        public final String xPosition;
        public final String yPosition;
        public final String altText;
        public final long durationMs;
        public final long offsetMs;
        public final String resourceUrl;
        public final ClickThrough clickThrough;
        public final ClickFallbackImage clickFallbackImage;

        public VastIcon(final int width, final int height, final String xPosition, final String yPosition, final String altText, final long durationMs,
            final long offsetMs, final String resourceUrl, final ClickThrough clickThrough, final ClickFallbackImage clickFallbackImage) {
            this.width = width;
            this.height = height;
            this.xPosition = xPosition;
            this.yPosition = yPosition;
            this.altText = altText;
            this.durationMs = durationMs;
            this.offsetMs = offsetMs;
            this.resourceUrl = resourceUrl;
            this.clickThrough = clickThrough;
            this.clickFallbackImage = clickFallbackImage;
        }

        public static boolean areEqual(final VastIcon l, final VastIcon r) {
            if (l == null) {
                return r == null;
            } else if (r == null) {
                return false;
            }

            return l.width == r.width &&
                l.height == r.height &&
                Objects.equals(l.xPosition, r.xPosition) &&
                Objects.equals(l.yPosition, r.yPosition) &&
                Objects.equals(l.altText, r.altText) &&
                l.durationMs == r.durationMs &&
                l.offsetMs == r.offsetMs &&
                Objects.equals(l.resourceUrl, r.resourceUrl) &&
                ClickThrough.areEqual(l.clickThrough, r.clickThrough) &&
                ClickFallbackImage.areEqual(l.clickFallbackImage, r.clickFallbackImage);
        }

        /**
         * True when there is no icon, no fallback image, or the fallback's width or height is
         * below 1.
         */
        public static boolean isEmptyFallback(final VastIcon adChoices) {
            final ClickFallbackImage fallbackImage = adChoices == null ? null : adChoices.clickFallbackImage;
            return fallbackImage == null || fallbackImage.width < 1 || fallbackImage.height < 1;
        }

        /**
         * An icon with width or height below 1 counts as absent, the same as null.
         */
        public static boolean isEmpty(final VastIcon adChoices) {
            return adChoices == null || adChoices.width < 1 || adChoices.height < 1;
        }
    }

    /**
     * Fallback image for the icon; a width or height below 1 makes VastIcon.isEmptyFallback report
     * it empty.
     */
    public static class ClickFallbackImage {
        public final int width;
        public final int height;
        public final String altText;
        public final String creativeType;
        public final String resourceUrl;

        public ClickFallbackImage(final int width, final int height, final String altText, final String creativeType, final String resourceUrl) {
            this.width = width;
            this.height = height;
            this.altText = altText;
            this.creativeType = creativeType;
            this.resourceUrl = resourceUrl;
        }

        public static boolean areEqual(final ClickFallbackImage l, final ClickFallbackImage r) {
            if (l == null) {
                return r == null;
            } else if (r == null) {
                return false;
            }

            return l.width == r.width &&
                l.height == r.height &&
                Objects.equals(l.altText, r.altText) &&
                Objects.equals(l.creativeType, r.creativeType) &&
                Objects.equals(l.resourceUrl, r.resourceUrl);
        }
    }
}
