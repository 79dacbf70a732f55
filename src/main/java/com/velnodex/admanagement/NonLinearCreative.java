package com.velnodex.admanagement;

import com.velnodex.admanagement.util.CustomStringBuilder;
import com.velnodex.admanagement.util.YoLog;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class that models a &lt;NonLinear&gt; element.
 * <p>
 * A {@link NonLinearCreative} is considered an invalid creative if no valid resources are declared.
 */
@SuppressWarnings({"squid:S1192", "squid:S00107"})
public final class NonLinearCreative extends Creative {

    private final Map<Resource.ResourceType, Resource> mResources = new EnumMap<>(Resource.ResourceType.class);

    private final VideoClicks mVideoClicks;
    private final List<VASTProperty> mProperties;
    private Map<String, TrackingReport> mTrackingMap;
    private boolean mVisible = false;
    private final AnalyticBroker mBroker;

    // A null videoClicks becomes an empty VideoClicks, so click getters never see null. Null
    // properties become an empty list.
    NonLinearCreative(AnalyticParser.CreativeData creativeData,
                      VideoClicks videoClicks, List<Resource> resourceList,
                      AnalyticBroker broker) {

        super(creativeData);
        this.mVideoClicks = (videoClicks != null) ? videoClicks :
                new VideoClicks("", null, null);

        this.mProperties = creativeData.mProperties != null ?
                creativeData.mProperties :
                Collections.emptyList();

        // Placeholder until NonLinearAds.postParse() swaps in the shared map.
        this.mTrackingMap = new HashMap<>();
        this.mBroker = broker;
        if (resourceList != null) {
            // Keyed by type, so with two resources of one type the later in the list wins.
            for (Resource resource : resourceList) {
                mResources.put(resource.getResourceType(), resource);
            }
        }
    }

    /**
     * Array of VASTProperty objects
     * <p>
     * Details of the size, delivery and other attributes of the NonLinear ad
     *
     * @return List of {@link VASTProperty}
     */
    public List<VASTProperty> getProperties() {
        return Collections.unmodifiableList(mProperties);
    }

    /**
     * Get a VASTProperty object by name.
     * <p>
     * Details of the size, delivery and other attributes of the NonLinear ad
     *
     * @return Specific {@link VASTProperty} matching name.
     */
    public VASTProperty getProperty(String name) {
        for (VASTProperty p : mProperties) {
            if (p.getName().equals(name)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Return click-through URL
     *
     * @return HTTP address to navigate to if the user clicks on the NonLinear ad.
     */
    public String getClickThroughUrl() {
        return mVideoClicks.getClickThroughUrl();
    }

    /**
     * Get a {@link Map<Resource.ResourceType, Resource>} representing a map of each resource and its mType.
     * <p>
     * At least one supported resource must be provided. A NonLinear may specify multiple versions of
     * an ad asset, for example NonLinear asset at different resolutions.
     *
     * @return {@link Map<Resource.ResourceType, Resource>} consisting of all resources for this object.
     */
    public Map<Resource.ResourceType, Resource> getResources() {
        return Collections.unmodifiableMap(mResources);
    }

    public Resource getResource(Resource.ResourceType type) {
        return mResources.get(type);
    }

    public boolean isVisible() {
        return this.mVisible;
    }

    /**
     * Return formatted string of {@link NonLinearCreative} properties
     *
     * @return formatted String
     */
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder("\n--- NonLinear Creative:");
        // Basic Creative Details
        sb.append(CustomStringBuilder.toIndentedString(mVideoClicks));

        // Properties
        if (!mProperties.isEmpty()) {
            sb.append("\n - NonLinear Properties: ");
        }
        for (VASTProperty VASTProperty : mProperties) {
            sb.append("\n");
            sb.append(CustomStringBuilder.toIndentedString(VASTProperty));
        }
        // Resources
        if (mResources.size() > 0) {
            sb.append("\n - NonLinear Resource(s): ");
        }
        for (Map.Entry<Resource.ResourceType, Resource> resourceEntry : mResources.entrySet()) {
            sb.append(CustomStringBuilder.toIndentedString(resourceEntry.getValue()));
        }

        sb.append(super.toString());
        return sb.toString();
    }

    List<String> getClickTrackingUrls() {
        return this.mVideoClicks.getClickTrackingUrls();
    }

    void prefetchResources(int timeout) {
        CreativeUtils.prefetch(this.mResources, timeout);
    }

    void setTrackingReports(Map<String, TrackingReport> trackingMap) {
        this.mTrackingMap = trackingMap;
    }

    Map<String, TrackingReport> getTrackingReports() {
        return this.mTrackingMap;
    }

    /**
     * Check if creative is valid based on declared width and height and at least one
     * valid resource object.
     *
     * @return true if creative and validated resource/width/height and creativeType are valid
     */
    @Override
    public boolean isValid() {
        return CreativeUtils.isValidSize(this.mProperties) && this.mResources.size() > 0;
    }

    /**
     * API for handling a user-click on the advertisement. Causes the click tracking urls
     * to be fired.
     * <p>
     * If no URL to fire exists this operation will do nothing.
     * <p>
     * If NonLinear creative is not visible warning message is logged.
     */
    @Override
    public void onClickThrough() {
        if (!this.mVisible) {
            YoLog.w(Constant.getLogTag(), "NonLinear creative is not visible");
            return;
        }
        List<String> clickTracking = this.mVideoClicks.getClickTrackingUrls();
        if (!clickTracking.isEmpty()) {
            TrackingReport report = CreativeUtils.getClickTrackingReport(
                    clickTracking, "NonLinearClickTracking");
            this.mBroker.fireTrackingReport(report, this);
        }
    }

    /**
     * Signal playback tracking event.
     * <p>
     * If the supplied event is a visibility event or is not a valid NonLinear event,
     * a warning is logged and the request is ignored.
     * <p>
     * If NonLinear creative is not visible warning message is logged.
     *
     * @param event name of the event
     */
    @Override
    public void onTrackingEvent(String event) {
        // The checks run in order, and the first failing one logs and drops the event. Visibility
        // events are turned away here because they belong to setVisible().
        if (!this.mVisible) {
            YoLog.w(Constant.getLogTag(), "NonLinear creative is not visible");
            return;
        }
        if (TrackingReport.isValidVisibleEvent(event)) {
            YoLog.w(Constant.getLogTag(), "Use method setVisible() to signal event: " + event);
            return;
        }
        if (TrackingReport.isValidPlayerOperationEvent(event) && !isNonLinear()) {
            YoLog.w(Constant.getLogTag(), "Invalid tracking event: " + event);
            return;
        }
        if (!TrackingReport.isValidNonLinearEvent(event)) {
            YoLog.w(Constant.getLogTag(), "Invalid tracking event: " + event);
            return;
        }
        // Any valid event with no entry in the map is dropped quietly. acceptInvitation still goes
        // to the broker's listeners even if it has no report.
        TrackingReport report = this.mTrackingMap.get(event);
        if (report != null) {
            this.mBroker.fireTrackingReport(report, this);
        }
        if ("acceptInvitation".equals(event)) {
            this.mBroker.notifyTrackingEvent(event, this);
        }
    }

    /**
     * Signal visibility of the associated creative
     * <p>
     * Client should signal when the creative first becomes visible and when it ceases to be visible.
     * Calling this method again with the current value has no effect.
     *
     * @param visible tracking report entry
     */
    @Override
    public void setVisible(boolean visible) {
        if (this.mVisible != visible) {
            this.mVisible = visible;
            TrackingReport report = null;
            if (visible) {
                report = this.mTrackingMap.get("creativeView");
            } else {
                report = this.mTrackingMap.get("close");
            }
            if (report != null) {
                this.mBroker.fireTrackingReport(report, this);
            }
        }
    }
}
