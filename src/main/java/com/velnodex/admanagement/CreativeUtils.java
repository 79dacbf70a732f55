package com.velnodex.admanagement;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * Convenience methods for use with {@link Creative} objects.
 */
public class CreativeUtils {

    /**
     * Constructor.
     */
    private CreativeUtils() {
        // no instantiation
    }

    /**
     * Determines whether properties contain valid width and height properties.
     * @param properties the properties to check.
     * @return whether contains valid width and height.
     */
    static boolean isValidSize( List<VASTProperty> properties ) {
        // Only a width and a height with non-empty values count. If a name repeats, the last
        // non-empty one wins, and the values are never parsed as numbers.
        VASTProperty width = null;
        VASTProperty height = null;
        for (VASTProperty property : properties) {
            if("width".equals(property.getName()) && !TextUtils.isEmpty(property.getValue())) {
                width = property;
            } else if("height".equals(property.getName()) && !TextUtils.isEmpty(property.getValue())) {
                height = property;
            }
        }

        // An empty list returns false.
        return width != null && height != null;
    }

    /**
     * Prefetches all the specified resources.
     * @param resources the resources to prefetch
     * @param expiryHours the expiry value, in hours, passed to each resource's prefetch.
     */
    static void prefetch(Map<Resource.ResourceType, Resource> resources, int expiryHours) {
        // Every resource is prefetched with the same expiry, in the map's iteration order.
        for( Map.Entry<Resource.ResourceType, Resource> resource : resources.entrySet() ) {
            resource.getValue().prefetch(expiryHours);
        }
    }

    /**
     * This returns null when there are no URLs, so callers must check the list first or handle a
     * null report.
     */
    static TrackingReport getClickTrackingReport( List<String> clickTrackingUrls, String name) {
        if(!clickTrackingUrls.isEmpty()) {
            return new TrackingReport(name, clickTrackingUrls);
        }
        return null;
    }
}
