package com.velnodex.admanagement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Provides access to a tracking event and related urls.
 */

public final class TrackingReport {

    private final String mTrackingEvent;
    private final List<String> mTrackingUrls;

    private final String mAdbreakIdentifier;
    private final String mMediaIdentifier;

    /**
     * Copy constructor; the url list is copied so that removeTrackingUrls on one report does not
     * clear the other.
     */
    TrackingReport(TrackingReport other) {
        this.mTrackingEvent = other.mTrackingEvent;
        this.mTrackingUrls = new ArrayList<>(other.mTrackingUrls);

        this.mAdbreakIdentifier = other.getAdbreakIdentifier();
        this.mMediaIdentifier = other.getMediaIdentifier();
    }

    TrackingReport(String trackingEvent, List<String> urls) {
        this(trackingEvent, urls, "", "");
    }

    TrackingReport(String trackingEvent, List<String> urls, String adbreakIdentifier, String mediaIdentifier) {

        this.mTrackingEvent = trackingEvent;
        this.mTrackingUrls = new ArrayList<>(urls);

        // Null identifiers are stored as "", so the getters never return null.
        this.mAdbreakIdentifier = adbreakIdentifier == null ? "" : adbreakIdentifier;
        this.mMediaIdentifier = mediaIdentifier == null ? "" : mediaIdentifier;
    }

    TrackingReport(String trackingEvent, String url) {
        this(trackingEvent, url, "", "");
    }

    /**
     * A single url is wrapped in a new mutable list so that addTrackingUrl still works.
     */
    TrackingReport(String trackingEvent, String url, String adbreakIdentifier, String mediaIdentifier) {

        this.mTrackingEvent = trackingEvent;
        this.mTrackingUrls = new ArrayList<>();
        this.mTrackingUrls.add(url);

        this.mAdbreakIdentifier = adbreakIdentifier == null ? "" : adbreakIdentifier;
        this.mMediaIdentifier = mediaIdentifier == null ? "" : mediaIdentifier;
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("Event:");
        builder.append(this.mTrackingEvent);

        for(String trackingUrl : this.mTrackingUrls) {
            builder.append("\n - ");
            builder.append("Url:");
            builder.append(trackingUrl);
        }
        return builder.toString();
    }

    void addTrackingUrl(String trackingUrl) {
        this.mTrackingUrls.add(trackingUrl);
    }

    /**
     * The type of tracking event associated with the urls.
     * @return tracking event type.
     */
    String getEventType() {
        return this.mTrackingEvent;
    }

    /**
     * List of urls that need to be requested (fired).
     * @return tracking urls provided in the vmap/vast for this event.
     */
    List<String> getTrackingUrls() {
        // A read-only view: it follows later adds and clears on this report, but callers cannot
        // change it.
        return Collections.unmodifiableList(mTrackingUrls);
    }

    void removeTrackingUrls() {
        this.mTrackingUrls.clear();
    }

    /**
     * The identifier of the ad break this report relates to, or an empty string.
     */
    public String getAdbreakIdentifier() {
        return mAdbreakIdentifier;
    }

    /**
     * The identifier of the media this report relates to, or an empty string.
     */
    public String getMediaIdentifier() {
        return mMediaIdentifier;
    }

    // <editor-fold defaultstate="collapsed" desc="Static">
    // <editor-fold defaultstate="collapsed" desc="Event Classification">
    /** @hide */
    static boolean isValidTimelineEvent(String trackingEvent) {
        // Each classifier builds a list view over the Constant array on every call; matching is
        // exact and case-sensitive.
        return Arrays.asList(Constant.mTimelineEvents).contains(trackingEvent);
    }

    /** @hide */
    static boolean isValidLinearEvent(String trackingEvent) {
        return Arrays.asList(Constant.mLinearEvents).contains(trackingEvent);
    }

    /** @hide */
    static boolean isValidPlayerOperationEvent(String trackingEvent) {
        return Arrays.asList(Constant.mPlayerOperationEvents).contains(trackingEvent);
    }

    /** @hide */
    static boolean isValidNonLinearEvent(String trackingEvent) {
        return Arrays.asList(Constant.mNonLinearEvents).contains(trackingEvent);
    }

    /** @hide */
    static boolean isValidVisibleEvent(String trackingEvent) {
        return Arrays.asList(Constant.mVisibleEvents).contains(trackingEvent);
    }

    /** @hide */
    static boolean isValidCompanionEvent(String trackingEvent) {
        return Arrays.asList(Constant.mCompanionEvents).contains(trackingEvent);
    }

    /** @hide */
    static boolean isValidInteractiveEvent(String trackingEvent) {
        return Arrays.asList(Constant.mInteractiveEvents).contains(trackingEvent);
    }

    /** @hide */
    static boolean isValidVerificationEvent(String event) {
        return Arrays.asList(Constant.mVerificationEvents).contains(event);
    }

    /** @hide */
    static boolean isValidAdBreakEvent(String event) {
        return Arrays.asList(Constant.mAdBreakEvents).contains(event);
    }
    // </editor-fold>

    /** @hide */
    static int categoryForEvent(String event) {
        // 1: ad break event, 2: timeline event, 0: anything else
        if (isValidAdBreakEvent(event)) {
            return 1;
        } else if (isValidTimelineEvent(event)) {
            return 2;
        }
        return 0;
    }
    // </editor-fold>
}
