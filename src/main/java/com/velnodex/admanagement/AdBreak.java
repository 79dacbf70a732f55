package com.velnodex.admanagement;

import com.velnodex.admanagement.util.YoLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * AdBreak contains all the information about a break
 */
public final class AdBreak implements XmlValidation, AdBreakEventHandler {

    /**
     * Identifies the different types of AdBreak
     */
    public enum BreakType {

        LINEAR,
        NONLINEAR,
        DISPLAY;

        /**
         * Locale.ROOT keeps the lowercase name independent of the device locale.
         */
        public String getValue() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private AnalyticBroker mBroker;
    private final long mStartMillis;
    private int mDuration;
    private String mPosition;
    private String mAdTagURI;
    private final BreakType mBreakType;
    private ArrayList<Advert> mAdverts = new ArrayList<>();
    private Map<String, TrackingReport> mTrackingMap;
    private final XmlNode mExtensions;
    private final String mIdentifier;

    /**
     * Constructs a new ad break with the specified start, duration, tracking map, id and extensions.
     *
     * @param start          Start time of the ad break in milliseconds
     * @param duration       Duration of the ad break in milliseconds
     * @param trackingMap    Map of key value pairs for custom tracking
     * @param breakType      Identifies the type of ad break : linear, nonlinear or display
     * @param identifier     Identifier from the VAST xml for the tracking id
     * @param extensions     A VAST xml tree containing additional information
     */
    AdBreak(final long start,
            final int duration,
            final String position,
            final Map<String, TrackingReport> trackingMap,
            BreakType breakType,
            final String identifier,
            final XmlNode extensions) {

        mStartMillis = start;
        mDuration = duration;
        // After this line the tracking map is never null, so later calls need no null check.
        mTrackingMap = (trackingMap != null) ? trackingMap : Collections.emptyMap();
        mBreakType = (breakType != null) ? breakType : BreakType.LINEAR;
        // This must run after mBreakType is set, because normalisePosition depends on the break
        // type.
        mPosition = normalisePosition(position, mStartMillis, mBreakType);
        mIdentifier = identifier;
        mExtensions = extensions;
    }

    /**
     * Constructs a new ad break with the specified start, duration, tracking map, id and extensions.
     *
     * @param start          Start time of the ad break in milliseconds
     * @param duration       Duration of the ad break in milliseconds
     * @param trackingMap    Map of key value pairs for custom tracking
     * @param breakType      Identifies the type of ad break : linear, nonlinear or display
     * @param id             Identifier from the VAST xml for the tracking id
     * @param extensions     A VAST xml tree containing additional information
     * @param fallbackAdTagURI Fallback URL for placeholder AdBreak
     */
    AdBreak(final long start,
            final int duration,
            final String position,
            final Map<String, TrackingReport> trackingMap,
            final BreakType breakType,
            final String id,
            final XmlNode extensions,
            final String fallbackAdTagURI) {

        this(start, duration, position, trackingMap, breakType, id, extensions);
        // A non-null fallback URI makes this break a placeholder. merge clears it once the
        // resolved break arrives.
        this.mAdTagURI = fallbackAdTagURI;
    }

    /**
     * Returns the duration of this ad break in milliseconds
     *
     * @return Duration of this ad break in milliseconds
     */
    public int getDuration() {
        return mDuration;
    }

    /**
     * Returns the position of the ad break
     *
     * @return The position of the ad break
     */
    public String getPosition() {
        return mPosition;
    }

    /**
     * Returns the start time of the ad break in milliseconds
     *
     * @return Start time of this ad break in milliseconds
     */
    public long getStart() {
        return mStartMillis;
    }

    /**
     * Returns the collection {@code Advert}'s contained in this ad break
     *
     * @return The collection {@code Advert}'s contained in this ad break, guaranteed not null
     */
    public List<Advert> getAdverts() {
        return Collections.unmodifiableList(mAdverts);
    }

    /**
     * Returns the A VAST xml tree containing additional information
     *
     * @return A VAST xml tree containing additional information, null if empty
     */
    public XmlNode getExtensions() {
        return mExtensions;
    }

    /**
     * Returns the BreakType of this AdBreak
     *
     * @return breakType
     */
    public BreakType getAdBreakType() {
        return mBreakType;
    }

    /**
     * Returns the XMLDocument Id
     * @return XMLDocument Id as a String
     */
    public String getIdentifier() {
        return mIdentifier;
    }

    /**
     * Returns the remaining time for this ad break in milliseconds
     *
     * @param timeHead Timestamp in milliseconds of playhead to calculate from
     * @return Remaining time for this ad break in milliseconds
     */
    public long getRemainingTime(long timeHead) {

        long returnTime = 0;
        if (!mAdverts.isEmpty()) {
            // Remaining time of Ad Break is the duration of 1st Advert's remaining time.
            long rem = mAdverts.get(0).getStart() + getDuration() - timeHead;
            // If the playhead is before the first advert, rem exceeds the duration. For example,
            // timeHead 5000 gives 35000, which is capped to 30000.
            returnTime = Math.min(rem, getDuration());
        }
        // Past the end the result would be negative, so it becomes 0. An empty break also returns
        // 0.
        return Math.max(0, returnTime);
    }

    /**
     * Returns whether this adBreak contains any activate adverts
     *
     * @return Whether this adBreak contains any activate adverts
     */
    public boolean isActive() {

        for (Advert advert : mAdverts) {

            if (advert.isActive()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Marks this element as inactive, becoming stale and safe for deletion.
     */
    public void setInactive() {

        // Non-linear breaks keep their adverts active and their tracking map. This lets
        // onNonLinearTrackingEvent still fire their reports.
        if (isNonLinear()) {
            return;
        }
        for (Advert advert : mAdverts) {
            advert.setInactive();
        }

        mTrackingMap.clear();
    }

    /**
     * Returns whether this adBreak is Non Linear
     *
     * @return Whether this adBreak is Non Linear
     */
    public boolean isNonLinear() {
        return (mBreakType != BreakType.LINEAR);
    }

    /**
     * Returns whether this adBreak is a {@code Placeholder}
     *
     * @return Whether this adBreak is a {@code Placeholder}
     */
    public boolean isPlaceholder() {
        return mAdTagURI != null;
    }

    @Override
    public String toString() {

        return String.format(
                "%n--- AdBreak ---%n" +
                        " breakType:%s start:%d milliseconds, duration:%d, position:%s%n" +
                        " Number of adverts:%d",
                mBreakType.getValue(), mStartMillis, mDuration, mPosition, mAdverts.size());
    }

    /**
     * Modify duration when chasing an early returning of an adbreak.
     *
     * @param when time in milliseconds
     * @return success or failure
     */
    boolean adjustForEarlyReturn(long when) {

        // Find the advert playing at the given time
        Advert advert = getAdvert(when);
        if (advert != null) {
            // If advert after matched advert in adbreak, it must be removed
            int advertPosition = mAdverts.indexOf(advert);
            // Drops every advert after the matched one. The matched advert's index is unchanged by
            // this.
            mAdverts.subList(advertPosition+1, mAdverts.size()).clear();
            // If match was start of advert, remove advert
            if (advert.getStart() == when) {
                mAdverts.remove(advertPosition);
            }
            else {
                advert.adjustForEarlyReturn(when);
            }
            // Adjust adbreak duration
            mDuration = (int)(when - mStartMillis);
            return true;
        }
        return false;
    }

    /**
     * An URI to be used to retrieve a Placeholder VAST Doc
     *
     * @return String
     */
    public String getAdTagURI() {
        return mAdTagURI;
    }

    /**
     * Takes the MediaIdentifier from an {@code Advert} and searches for it in this
     * adBreak's {@code Advert} collection.
     *
     * @param mediaId an advert's mediaIdentifier
     * @return {@code null} or the {@code Advert} matching the supplied MediaIdentifier
     */
    Advert getAdvertFromIdentifier(String mediaId) {

        for (Advert a : mAdverts) {
            // Each advert's media identifier must be non-null here. A null mediaId matches
            // nothing.
            if (a.getMediaIdentifier().equals(mediaId)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Takes a time, in milliseconds, and searches for the advert playing at this time
     *
     * @param when movie relative time in milliseconds
     * @return {@code null} or the {@code Advert} containing the time
     */
    Advert getAdvert(long when) {

        for (Advert a : mAdverts) {
            // Adverts are treated as half-open intervals. With one advert ending at 20000 and the
            // next starting at 20000, when = 20000 picks the next one.
            if ( a.getStart() <= when && when < a.getEnd()) {
                return a;
            }
        }
        return null;
    }

    /**
     * Searches for the advert to which the given creative belongs to
     *
     * @param c the {@code Creative} required in the search
     * @return {@code null} or the {@code Advert} matching the creative
     */
    Advert getAdvertForCreative(Creative c) {

        for (Advert a : mAdverts) {
            if (a.containsCreative(c)) {
                return a;
            }
        }
        return null;
    }

    Map<String, TrackingReport> getTrackingMap() {
        return mTrackingMap;
    }

    /**
     * Returns the TrackingReport object mapped to specified key.
     *
     * @param key    Key representing required TrackingReport
     * @param delete delete the reference if true
     * @return TrackingReport object mapped to specified key
     */
    TrackingReport getTrackingReport(String key, boolean delete) {

        TrackingReport event = mTrackingMap.get(key);
        if (event != null && delete) {
            mTrackingMap.remove(key);
        }
        return event;
    }

    /**
     * Stores the broker that onNonLinearTrackingEvent needs. It also lays adverts back to back
     * from the break start: adverts of 15000 and 30000 in a break at 60000 start at 60000 and
     * 75000.
     */
    void postParse(AnalyticBroker broker) {
        this.mBroker = broker;
        // Assign start-time relative to parent.
        long start = mStartMillis;
        for (Advert a : mAdverts) {
            a.setStart(start);
            start += a.getDuration();
            a.postParse(broker);
        }
    }

    void setAdverts(final List<Advert> adverts) {
        // New adverts are appended, and then start times are recomputed for all adverts, including
        // existing ones.
        mAdverts.addAll(adverts);
        // Assign start-time relative to parent.
        long start = mStartMillis;
        for (Advert a : mAdverts) {
            a.setStart(start);
            start += a.getDuration();
        }
    }

    /**
     * Returns true only when every advert ended strictly before when, which includes an empty
     * break. At the first advert still running it returns false and leaves later adverts active.
     */
    boolean setAdvertsInactivePriorTo(long when) {
        // Stops at the first advert that has not ended yet.
        for (Advert a : mAdverts) {
            if (a.getEnd() < when) {
                a.setInactive();
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Matching is case-insensitive. Null or any other value gives LINEAR.
     */
    static BreakType getBreakTypeFromString(String input) {
        if ("nonlinear".equalsIgnoreCase(input)) {
            return BreakType.NONLINEAR;
        }
        if ("display".equalsIgnoreCase(input)) {
            return BreakType.DISPLAY;
        }
        return BreakType.LINEAR;
    }

    /**
     * Takes adverts, duration and position from the resolved break. Start, type, identifier and
     * extensions stay unchanged, and advert start times are not recomputed here.
     */
    void merge(AdBreak mergingBreak) {
        // Potential resolved VAST. Merge Adverts.
        mAdverts = new ArrayList<>(mergingBreak.getAdverts());
        mDuration = mergingBreak.getDuration();
        mPosition = mergingBreak.getPosition();
        // The break's own tracking reports take precedence. The merged break's reports are used
        // only when this break has none.
        if (mTrackingMap == null || mTrackingMap.isEmpty()) {
            mTrackingMap = mergingBreak.getTrackingMap();
        }
        // Clearing the URI ends placeholder status, so isPlaceholder then returns false.
        mAdTagURI = null;
    }

    /**
     * Known names are returned in lowercase. Otherwise start 0 gives "preroll" for any type, a
     * linear break elsewhere gives "midroll", and a non-linear break elsewhere gives "unknown".
     * Null input falls through to these rules.
     */
    static String normalisePosition(String input, long startMillis, BreakType breakType) {
        if ("preroll".equalsIgnoreCase(input) ||
                "midroll".equalsIgnoreCase(input) ||
                "postroll".equalsIgnoreCase(input)) {
            return input.toLowerCase();
        }
        if (startMillis == 0) {
            return "preroll";
        } else if (breakType == BreakType.LINEAR) {
            return "midroll";
        }
        return "unknown";
    }

    @Override
    public boolean isValid() {
        // A start of -1 means the start is unknown. Only linear breaks require a start.
        if (mBreakType == BreakType.LINEAR && mStartMillis == -1) {
            YoLog.e(Constant.getLogTag(), "Linear AdBreak is invalid - start position is unknown");
            return false;
        }
        // Check have content of some description.
        return !mAdverts.isEmpty() || !mTrackingMap.isEmpty() || isPlaceholder() ;
    }

    @Override
    public void onNonLinearTrackingEvent(String eventType) {
        // The broker is set only by postParse. Events arriving earlier are dropped with a warning.
        if (mBroker == null) {
            YoLog.w(Constant.getLogTag(), "Warning : AnalyticBroker is null - can't fire NonLinearTrackingEvent");
            return;
        }
        if (!isNonLinear()) {
            YoLog.w(Constant.getLogTag(), "Warning : AdBreak is not nonlinear - can't fire NonLinearTrackingEvent");
            return;
        }
        // Passing delete as false keeps the report, so the same event can fire again.
        final TrackingReport report = getTrackingReport(eventType, false);
        if (report != null) {
            mBroker.fireTrackingReport(report);
        }
    }
}
