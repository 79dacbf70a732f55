package com.velnodex.admanagement;

import com.velnodex.admanagement.util.CustomStringBuilder;
import com.velnodex.admanagement.util.YoLog;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The class representing a friendly companion creative. The creative may reference one or more resources, at most one
 * of each resource type.
 */
public final class CompanionCreative extends Creative {
    private final Map<Resource.ResourceType, Resource> mResources;

    private final AnalyticBroker              mBroker;         // broker

    private final VideoClicks                 mVideoClicks;
    private final String                      mAltText;
    private final List<VASTProperty>          mProperties;     // e.g. width, height
    private final Map<String, TrackingReport> mTrackingMap;    // alias or event string
    private final XmlNode                     mCompanionLocalExtensions; // local extensions.

    private boolean                           mVisible;        // offered to publisher

    /**
     * This companion creative is created and provisioned by the vast advert. This constructor provides reference to the
     * broker.
     * <p>
     *
     * @param baseCreativeData
     *            The creative data object.
     * @param videoClicks
     *            The vast video clicks for the companion.
     * @param resources
     *            The vast companion resources.
     * @param tracking
     *            The tracking urls.
     * @param broker
     *            The analytic broker.
     */
    CompanionCreative(final AnalyticParser.CreativeData baseCreativeData,
            final VideoClicks videoClicks,
            final List<Resource> resources,
            final Map<String, TrackingReport> tracking,
            final AnalyticBroker broker) {
        super(baseCreativeData);

        mProperties = (baseCreativeData.mProperties == null) ? Collections.<VASTProperty> emptyList() : baseCreativeData.mProperties;
        mAltText = baseCreativeData.mAltText;
        mTrackingMap = (tracking == null) ? Collections.<String, TrackingReport> emptyMap() : tracking;
        mVideoClicks = (videoClicks == null) ? new VideoClicks() : videoClicks;
        mBroker = broker;

        mResources = new EnumMap<Resource.ResourceType, Resource>(Resource.ResourceType.class);
        // The map holds one resource per type, so a later resource of the same type replaces the
        // earlier one. The resources list must not be null.
        for (final Resource resource : resources) {
            mResources.put(resource.getResourceType(), resource);
        }

        mCompanionLocalExtensions = baseCreativeData.mCompanionExtensions;
    }

    /**
     * Return a view of the creatives properties.
     * <p>
     *
     * @return The property dictionary.
     */
    public List<VASTProperty> getProperties() {
        return Collections.unmodifiableList(mProperties);
    }

    /**
     * Return a creative property.
     * <p>
     *
     * @param name
     *            The property name to match for.
     * @return The matching property.
     */
    public VASTProperty getProperty(final String name) {

        VASTProperty property = null;

        for (final VASTProperty tempProperty : mProperties) {
            if (tempProperty.getName().equals(name)) {
                property = tempProperty;
                break;
            }
        }

        return property;
    }

    /**
     * Return the companion creative click through url.
     * <p>
     *
     * @return The url.
     */
    public String getClickThroughUrl() {
        return mVideoClicks.getClickThroughUrl();
    }

    /**
     * Return the companion creative alt text value.
     * <p>
     *
     * @return The text, null if not set.
     */
    public String getAltText() {
        return mAltText;
    }

    /**
     * Return the map of associated resources.
     * <p>
     *
     * @return The resources by type.
     */
    public Map<Resource.ResourceType, Resource> getResources() {
        return Collections.unmodifiableMap(mResources);
    }

    /**
     * Return the resource for the given type.
     * <p>
     *
     * @param type
     *            The resource type.
     * @return The resource, may be null if it doesn't exist.
     */
    public Resource getResource(final Resource.ResourceType type) {
        return mResources.get(type);
    }

    /**
     * Offers the companion creative's view status.
     * <p>
     * Click throughs are only tracked while the creative is visible.
     * <p>
     *
     * @return TRUE if the creative is visible.
     */
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public String toString() {

        final StringBuilder strBuilder = new StringBuilder("\n--- Companion ---\n");
        for (final VASTProperty tempProperty : mProperties) {
            strBuilder.append("\n").append(CustomStringBuilder.toIndentedString(tempProperty));
        }

        strBuilder.append(CustomStringBuilder.toIndentedString("\nAlt Text: " + mAltText));

        strBuilder.append(CustomStringBuilder.toIndentedString(mVideoClicks));

        for (final Map.Entry<Resource.ResourceType, Resource> entry : mResources.entrySet()) {
            strBuilder.append(CustomStringBuilder.toIndentedString(entry.getValue()));
        }

        strBuilder.append(super.toString()); // Super last as the base details

        return strBuilder.toString();
    }

    /**
     * Return the tracking map associated with the companion creative.
     *
     * @return The tracking map.
     */
    Map<String, TrackingReport> getTrackingMap() {
        return mTrackingMap;
    }

    /**
     * Return the list of companion click tracking urls.
     * <p>
     *
     * @return The list.
     */
    List<String> getClickTrackingUrls() {
        return mVideoClicks.getClickTrackingUrls();
    }

    /**
     * Return the companion creative local extensions.
     * <p>
     *
     * @return The extensions.
     */
    XmlNode getCompanionLocalExtensions() {
        return mCompanionLocalExtensions;
    }

    /**
     * Prefetch all creative resources.
     * <p>
     *
     * @param timeout
     *            The fetch timeout.
     */
    void prefetchResources(final int timeout) {
        CreativeUtils.prefetch(mResources, timeout);
    }

    @Override
    public boolean isValid() {
        // A companion is valid if it has a valid size and at least one resource, or if it has any
        // tracking events.
        return (CreativeUtils.isValidSize(mProperties) && (mResources.size() > 0)) || (!mTrackingMap.isEmpty());
    }

    @Override
    public void onClickThrough() {
        // Click throughs are tracked only while the creative is visible.
        if (!isVisible()) {
            YoLog.w(Constant.getLogTag(), "Companion is not visible");
        } else {
            final TrackingReport report = CreativeUtils.getClickTrackingReport(mVideoClicks.getClickTrackingUrls(),
                    "CompanionClickTracking");
            if (report != null) {
                mBroker.fireTrackingReport(report, this);
            }
        }
    }

    @Override
    public void onTrackingEvent(final String eventType) {
        // no tracking events for companion application
    }

    @Override
    public void setVisible(final boolean value) {
        // Only a real change of visibility counts. Repeatedly setting it to true fires
        // creativeView just once per transition to visible.
        if (mVisible != value) {
            mVisible = value;
            if (mVisible) {
                // creativeView optional, not processing if absent
                final TrackingReport report = mTrackingMap.get("creativeView");
                if (report != null) {
                    mBroker.fireTrackingReport(report, this);
                }
            }
        }
    }
}
