/*
 * Holds one non-linear advert as a set of public final fields that are fixed at construction and
 * read directly by callers. A constructor validates nothing apart from replacing a null analytics
 * map, so getAnalyticUrls can look up an event without its own map check. toText gives a short
 * one-line summary of the id, size and resource. areEqual compares two instances field by field
 * and leaves the analytics map out of the comparison.
 */
package com.alletec.doris.common.ad.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Store non-linear advert clips (Vast content item) belongs to break.
 */
public final class AdvertNonLinearClip {

    public final String adId;
    public final String title;
    public final String adSystem;
    public final String creativeId;

    public final int width;
    public final int height;
    public final boolean maintainAspectRatio;
    public final boolean scalable;

    public final String resourceType;
    public final String resourceUrl;

    public final Map<AdvertSessionManager.AnalyticEvent, String[]> analytics;
    public final AdvertBreakClip.ClickThrough clickThrough;

    /**
     * Short form for callers with only id, size, resource and click data: title, adSystem and
     * creativeId become null, and maintainAspectRatio and scalable become false.
     */
    public AdvertNonLinearClip(String adId,
                               int width,
                               int height,
                               String resourceType,
                               String resourceUrl,
                               AdvertBreakClip.ClickThrough clickThrough,
                               Map<AdvertSessionManager.AnalyticEvent, String[]> analytics) {
        this(adId, null, null, null,
                width, height, false, false,
                resourceType, resourceUrl, clickThrough, analytics);
    }

    public AdvertNonLinearClip(String adId,
                               String title,
                               String adSystem,
                               String creativeId,
                               int width,
                               int height,
                               boolean maintainAspectRatio,
                               boolean scalable,
                               String resourceType,
                               String resourceUrl,
                               AdvertBreakClip.ClickThrough clickThrough,
                               Map<AdvertSessionManager.AnalyticEvent, String[]> analytics) {
        this.adId = adId;
        this.title = title;
        this.adSystem = adSystem;
        this.creativeId = creativeId;

        this.width = width;
        this.height = height;
        this.maintainAspectRatio = maintainAspectRatio;
        this.scalable = scalable;

        this.resourceType = resourceType;
        this.resourceUrl = resourceUrl;

        this.clickThrough = clickThrough;
        // A non-null map is stored as the same reference, so later changes the caller makes to it
        // show through this instance; a null map becomes an empty map.
        this.analytics = analytics == null ? new HashMap<>(0) : analytics;
    }

    /**
     * Get array of analytic event URL addresses belongs to the advert
     *
     * @param eventType {@link AdvertSessionManager.AnalyticEvent}
     * @return the array of accessible urls
     */
    public String[] getAnalyticUrls(AdvertSessionManager.AnalyticEvent eventType) {
        // A null eventType skips the lookup, and a null eventType or an event with no entry both
        // yield an empty array, so callers can loop over the result without a null check.
        String[] urls = eventType == null ? null : analytics.get(eventType);
        return urls == null ? new String[0] : urls;
    }

    public String toText() {
        // A null adId prints as '-', while a null resourceType or resourceUrl prints as "null";
        // for example, id "a1" at 300x50 gives NonLinearAd{id='a1', size=300x50, src=[null] null}.
        return new StringBuilder("NonLinearAd{")
                .append("id='").append(adId == null ? '-' : adId).append("'")
                .append(", size=").append(width).append("x").append(height)
                .append(", src=[").append(resourceType).append("] ").append(resourceUrl)
                .append("}").toString();
    }

    /**
     * Public method to check whether two struct type objects are equal
     */
    public static boolean areEqual(AdvertNonLinearClip obj1, AdvertNonLinearClip obj2) {
        if (obj1 == null) {
            return obj2 == null;
        }

        // analytics is not compared, so two clips that differ only in tracking URLs are equal;
        // clickThrough is compared through ClickThrough.areEqual.
        return obj2 != null
                && Objects.equals(obj1.adId, obj2.adId)
                && Objects.equals(obj1.title, obj2.title)
                && Objects.equals(obj1.adSystem, obj2.adSystem)
                && Objects.equals(obj1.creativeId, obj2.creativeId)
                && obj1.width == obj2.width
                && obj1.height == obj2.height
                && obj1.maintainAspectRatio == obj2.maintainAspectRatio
                && obj1.scalable == obj2.scalable
                && Objects.equals(obj1.resourceType, obj2.resourceType)
                && Objects.equals(obj1.resourceUrl, obj2.resourceUrl)
                && AdvertBreakClip.ClickThrough.areEqual(obj1.clickThrough, obj2.clickThrough);
    }

}
