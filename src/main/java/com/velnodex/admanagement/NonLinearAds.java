/*
 * Holds the creatives of one NonLinear element together with a tracking map that applies to all of
 * them, and answers lookups over them. Once the ad is constructed, postParse hands this same map
 * instance to each creative, so their tracking and visibility reports resolve against it; until
 * then each creative keeps its own empty map. getTrackingReport checks the creatives' visibility
 * flags first, and prefetchResources starts the resource downloads for every creative on a
 * background thread. Null constructor arguments become empty collections, so no method here needs
 * a null check.
 */
package com.velnodex.admanagement;

import com.velnodex.admanagement.util.CustomStringBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Model class representing a &lt;NonLinear&gt; elements. &lt;NonLinear&gt; contains multiple
 * &lt;NonLinearCreative&gt; objects in addition to &lt;TrackingEvents&gt; applicable to all
 * {@link NonLinearCreative} objects.
 */
final class NonLinearAds {

    private final Map<String, TrackingReport> mTrackingMap;
    private final List<NonLinearCreative> mNonLinearCreatives;

    NonLinearAds() {
        this.mTrackingMap = Collections.emptyMap();
        this.mNonLinearCreatives = Collections.emptyList();
    }

    NonLinearAds(Map<String, TrackingReport> trackingMap,
                 List<NonLinearCreative> nonLinearCreatives) {

        // The map is stored as given, not wrapped, so postParse shares this very instance with
        // every creative.
        this.mTrackingMap = trackingMap != null ? trackingMap : Collections.emptyMap();
        this.mNonLinearCreatives = nonLinearCreatives != null ?
                Collections.unmodifiableList(nonLinearCreatives) :
                Collections.emptyList();
    }

    @Override
    public String toString() {
        // With no creatives the result is an empty string, even when tracking events exist.
        if (this.mNonLinearCreatives.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder("\n--- NonLinear Ads:");
        if (this.mTrackingMap.size() > 0) {
            sb.append("\n  ** Tracking events - ");
            for (Map.Entry<String, TrackingReport> entry : this.mTrackingMap.entrySet()) {
                sb.append(CustomStringBuilder.toIndentedString("\n " + entry.toString()));
            }
        }
        for (NonLinearCreative nonLinearCreative : this.mNonLinearCreatives) {
            sb.append(CustomStringBuilder.toIndentedString(nonLinearCreative));
        }
        return sb.toString();
    }

    /**
     * Must run after parsing; each creative then looks up creativeView, close and its other events
     * in this shared map rather than in its initial empty one.
     */
    void postParse() {
        for (NonLinearCreative nonLinearCreative : mNonLinearCreatives) {
            nonLinearCreative.setTrackingReports(mTrackingMap);
        }
    }

    /**
     * Get the tracking event map, keyed by event name
     *
     * @return tracking event map
     */
    Map<String, TrackingReport> getTrackingMap() {
        return mTrackingMap;
    }

    TrackingReport getTrackingReport(String event) {
        // Gives null until some creative has been made visible with setVisible(true); with an
        // empty creative list the loop falls through to true, so the result is always null.
        if (allNonLinearsAreInactive()) {
            return null;
        }
        return mTrackingMap.get(event);
    }

    /**
     * Get an ArrayList of {@link NonLinearCreative} objects contained within NonLinear ad.
     *
     * @param resourceType supported non-linear {@link Resource.ResourceType} type
     * @return ArrayList of {@link NonLinearCreative}, otherwise empty ArrayList.
     */
    ArrayList<NonLinearCreative> getNonLinearCreatives(Resource.ResourceType resourceType) {
        // Each creative keeps at most one resource per type, so each matching creative appears
        // once; for example, asking for STATIC across one creative with STATIC and HTML and
        // another with only IFRAME returns just the first.
        ArrayList<NonLinearCreative> creatives = new ArrayList<>();
        for (NonLinearCreative nonCreative : mNonLinearCreatives) {
            if (nonCreative.getResource(resourceType) != null) {
                creatives.add(nonCreative);
            }
        }
        return creatives;
    }

    List<NonLinearCreative> getNonLinearCreatives() {
        return Collections.unmodifiableList(mNonLinearCreatives);
    }

    boolean containsCreative(Creative creative) {
        // Matching uses the creative's equals, so an unrelated Creative instance gives false.
        return this.mNonLinearCreatives.contains(creative);
    }

    /**
     * Initiate download of resources for NonLinear Ads
     *
     * @param timeout period for download permitted.
     */
    void prefetchResources(int timeout) {
        // Each call makes a fresh single-thread executor, so the method returns at once and the
        // downloads run on that thread.
        ScheduledExecutorService mDownloader = Executors.newSingleThreadScheduledExecutor();
        mDownloader.schedule(() -> {
            for (NonLinearCreative nonLinearCreative : mNonLinearCreatives) {
                nonLinearCreative.prefetchResources(timeout);
            }

        }, 0, TimeUnit.MILLISECONDS);
        // shutdown still lets the already scheduled task run and then lets the thread end.
        mDownloader.shutdown();
    }

    private boolean allNonLinearsAreInactive() {
        for (NonLinearCreative creative : mNonLinearCreatives) {
            if (creative.isVisible()) {
                return false;
            }
        }
        return true;
    }

}
