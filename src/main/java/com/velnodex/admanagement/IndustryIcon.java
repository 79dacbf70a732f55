package com.velnodex.admanagement;

import android.text.TextUtils;

import com.velnodex.admanagement.util.CustomStringBuilder;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Industry Icons contain properties and elements relating to the industry initiative associated with them, as
 * well as details of the icon's position and rendering on the ad display.
 */
public final class IndustryIcon implements XmlValidation, CreativeEventHandler {

    /**
     * This starts false. Only setVisible changes it, and only setVisible fires view tracking.
     */
    private boolean mVisible;

    private final List<VASTProperty> mProperties;
    /**
     * The key is the resource type, so each type holds at most one resource. A later resource of
     * the same type replaces an earlier one.
     */
    private final Map<Resource.ResourceType, Resource> mResources = new EnumMap<Resource.ResourceType, Resource>(Resource.ResourceType.class);
    private final VideoClicks mVideoClicks;
    private final List<IconClickFallbackImage> mClickFallbackImages;
    private final AnalyticBroker mBroker;

    /**
     * Constructor that takes the essential elements for an industry icon.
     * @param properties the properties - all are required.
     * @param resources the icon resources - at least one is required.
     * @param videoClicks the click elements.
     * @param clickFallbackImages the click fallback images - optional.
     * @param broker the broker that sends tracking reports.
     */
    IndustryIcon( List<VASTProperty> properties, List<Resource> resources, VideoClicks videoClicks,
                         List<IconClickFallbackImage> clickFallbackImages, AnalyticBroker broker ) {
        // Null lists and null clicks are replaced with empty defaults, so the getters and toString
        // never return or see null.
        mProperties = properties == null ? Collections.<VASTProperty>emptyList() : properties;
        mVideoClicks = videoClicks == null ? new VideoClicks() : videoClicks;
        mClickFallbackImages = clickFallbackImages == null ? Collections.<IconClickFallbackImage>emptyList() : clickFallbackImages;
        mBroker = broker;
        if( resources != null ) {
            for(Resource resource: resources) {
                mResources.put(resource.getResourceType(), resource);
            }
        }
    }

    /**
     * Returns the properties for the industry icon.
     *
     * @return The properties for the industry icon.
     */
    public List<VASTProperty> getProperties() {
        return Collections.unmodifiableList(mProperties);
    }

    /**
     * Returns the {@code VASTProperty} for the given name.
     * @param name The name of the property to get.
     * @return The VASTProperty if it exists otherwise {@code null}.
     */
    public VASTProperty getProperty(String name) {
        for(VASTProperty vp: mProperties) {
            if(vp.getName().equals(name)) {
                return vp;
            }
        }
        return null;
    }

    /**
     * Returns the IndustryIcon click through URL.
     *
     * @return The click URL for the following industry icon
     */
    public String getClickThroughUrl(){
        return mVideoClicks.getClickThroughUrl();
    }

    /**
     * Determines whether this IndustryIcon is currently visible.
     *
     * @return {@code true} if this IndustryIcon is currently visible.
     */
    public boolean isVisible(){
        return mVisible;
    }

    /**
     * Returns the static resources for the IndustryIcon.
     *
     * @return The static resources for the IndustryIcon or an empty map if it does not exist.
     */
    public Map<Resource.ResourceType, Resource> getResources() {
        return Collections.unmodifiableMap(mResources);
    }

    /**
     * Returns the static resource for the IndustryIcon.
     * @param type the Resource type to get.
     * @return The static resource for the IndustryIcon or null if it does not exist.
     */
    public Resource getResource(Resource.ResourceType type) {
        return mResources.get(type);
    }

    /**
     * Returns the list of {@code IconClickFallbackImage} for this IndustryIcon.
     *
     * @return The icon click fallback images for the IndustryIcon or an empty list if it does not exist.
     */
    public List<IconClickFallbackImage> getClickFallbackImages() {
        return Collections.unmodifiableList(mClickFallbackImages);
    }

    /**
     * {@inheritDoc}
     * Returns the IndustryIcon with properties and elements formatted in readable form for logging or
     * testing.
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append(mVideoClicks.toString());
        if(!mProperties.isEmpty()) {
            b.append("\nIcon Properties: ");
        }
        for(VASTProperty vp: mProperties) {
            b.append("\n");
            b.append(CustomStringBuilder.toIndentedString(vp));
        }
        if(!mResources.isEmpty()) {
            b.append("\nIcon Resource(s): ");
        }
        for(Map.Entry<Resource.ResourceType, Resource> entry: mResources.entrySet()) {
            b.append(CustomStringBuilder.toIndentedString(entry.getValue()));
        }
        if(!mClickFallbackImages.isEmpty()) {
            b.append("\nIcon Click Fallback Images: ");
        }
        for(IconClickFallbackImage fallback: mClickFallbackImages) {
            b.append("\n");
            b.append(CustomStringBuilder.toIndentedString(fallback));
        }
        return b.toString();
    }

    /**
     * Returns the list of icon view tracking URLs for this IndustryIcon.
     *
     * @return The list of icon view tracking URLs for this IndustryIcon.
     */
    List<String> getViewTrackingUrls() {
        // The view tracking URLs are held in the VideoClicks custom-click list.
        return mVideoClicks.getCustomClicks();
    }

    /**
     * Returns the list of icon click tracking URLs for this IndustryIcon.
     *
     * @return The list of icon click tracking URLs for this IndustryIcon.
     */
    List<String> getClickTrackingUrls() {
        return mVideoClicks.getClickTrackingUrls();
    }

    @Override
    public boolean isValid() {
        VASTProperty program = null;
        VASTProperty width = null;
        VASTProperty height = null;
        VASTProperty xPosition = null;
        VASTProperty yPosition = null;
        for (VASTProperty property : mProperties) {
            if ("program".equals(property.getName()) && !TextUtils.isEmpty(property.getValue())) {
                program = property;
            } else if ("width".equals(property.getName()) && !TextUtils.isEmpty(property.getValue())) {
                width = property;
            } else if ("height".equals(property.getName()) && !TextUtils.isEmpty(property.getValue())) {
                height = property;
            } else if ("xPosition".equals(property.getName()) && !TextUtils.isEmpty(property.getValue())) {
                xPosition = property;
            } else if ("yPosition".equals(property.getName()) && !TextUtils.isEmpty(property.getValue())) {
                yPosition = property;
            }
        }

        // All five named properties need non-empty values, and at least one resource must exist.
        // The click fallback images are not checked.
        return width != null && height != null && program != null && xPosition != null && yPosition != null && mResources.size() > 0;
    }

    @Override
    public void onClickThrough() {
        // Clicks on a hidden icon are not tracked.
        if(this.isVisible()) {
            List<String> clickTrackingUrls = mVideoClicks.getClickTrackingUrls();
            if( !clickTrackingUrls.isEmpty() ) {
                TrackingReport report = CreativeUtils.getClickTrackingReport(clickTrackingUrls, "IconClickTracking");
                // The URL list was checked just above, so the report here is never null.
                mBroker.fireTrackingReport(report, this);
            }
        }
    }

    @Override
    public void onTrackingEvent(String event) {
        // no events
    }

    @Override
    public void setVisible(boolean visible) {
        // Firing only when the state changes means repeated setVisible(true) calls report one
        // view. After hiding the icon, the next show reports again.
        if ( mVisible != visible ) {
            mVisible = visible;
            if ( visible && !mVideoClicks.getCustomClicks().isEmpty() ) {
                TrackingReport report = new TrackingReport("IconViewTracking", mVideoClicks.getCustomClicks());
                mBroker.fireTrackingReport(report, this);
            }
        }
    }

}
