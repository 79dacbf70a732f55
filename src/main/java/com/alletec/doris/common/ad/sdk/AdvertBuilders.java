package com.alletec.doris.common.ad.sdk;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Set of builders which make easier to construct instances of items which make an advert break
 */
public class AdvertBuilders {

    /***
     * Builder of {@link AdvertBreakClip.ClickThrough}
     */
    public static class ClickThroughBuilder {
        /**
         * Each builder holds references rather than copies, so arrays passed to setters or read
         * from a source object stay shared with their caller until build.
         */
        private String clickThroughUrl;
        private String[] clickTrackUrls;
        private String[] customTrackUrls;

        public ClickThroughBuilder() {
        }

        /**
         * A null source leaves every field at its default, so this is the same as the empty
         * constructor.
         */
        public ClickThroughBuilder(AdvertBreakClip.ClickThrough clickThrough) {
            if (clickThrough != null) {
                clickThroughUrl = clickThrough.clickThroughUrl;
                // The arrays are taken by reference, so changing an element in the source clip or
                // in the built result also changes the other.
                clickTrackUrls = clickThrough.clickTrackUrls;
                customTrackUrls = clickThrough.customTrackUrls;
            }
        }

        /**
         * Set value of click-through URL
         *
         * @param clickThroughUrl {@link String}
         * @return {@link ClickThroughBuilder} instance
         */
        public ClickThroughBuilder setClickThroughUrl(String clickThroughUrl) {
            this.clickThroughUrl = clickThroughUrl;
            return this;
        }

        /**
         * Set all click tracking URLs
         *
         * @param clickTrackUrls {@link String}[]
         * @return {@link ClickThroughBuilder} instance
         */
        public ClickThroughBuilder setClickTrackUrls(String[] clickTrackUrls) {
            this.clickTrackUrls = clickTrackUrls;
            return this;
        }

        /**
         * Set all custom tracking URLs
         *
         * @param customTrackUrls {@link String}[]
         * @return {@link ClickThroughBuilder} instance
         */
        public ClickThroughBuilder setCustomTrackUrls(String[] customTrackUrls) {
            this.customTrackUrls = customTrackUrls;
            return this;
        }

        /**
         * Make the instance of {@link AdvertBreakClip.ClickThrough} by the internal values<br>
         * Notice that the method returns <code>null</code> instead of {@link AdvertBreakClip.ClickThrough} instance
         * if the click-through URL is empty
         *
         * @return {@link AdvertBreakClip.ClickThrough} instance or <code>null</code>
         */
        public AdvertBreakClip.ClickThrough build() {
            // A null or empty click-through URL drops the whole click-through, including any
            // tracking URLs already set, so callers must set the URL for tracking to survive.
            if (TextUtils.isEmpty(clickThroughUrl)) return null;

            return new AdvertBreakClip.ClickThrough(clickThroughUrl, clickTrackUrls, customTrackUrls);
        }
    }

    /**
     * Builder of {@link AdvertNonLinearClip}
     */
    public static class NonLinearClipBuilder {
        private String adId;
        private String title;
        private String adSystem;
        private String creativeId;
        private int width;
        private int height;
        private boolean maintainAspectRatio;
        private boolean scalable;
        private String resourceType;
        private String resourceUrl;
        /**
         * Never null after construction, because build() calls clickThrough.build() without a
         * check; passing null to setClickThrough makes build() throw a NullPointerException.
         */
        private ClickThroughBuilder clickThrough;
        private Map<AdvertSessionManager.AnalyticEvent, String[]> analytics;

        public NonLinearClipBuilder() {
            clickThrough = new ClickThroughBuilder();
        }

        public NonLinearClipBuilder(AdvertNonLinearClip nonLinearClip) {
            if (nonLinearClip != null) {
                adId = nonLinearClip.adId;
                title = nonLinearClip.title;
                adSystem = nonLinearClip.adSystem;
                creativeId = nonLinearClip.creativeId;
                width = nonLinearClip.width;
                height = nonLinearClip.height;
                maintainAspectRatio = nonLinearClip.maintainAspectRatio;
                scalable = nonLinearClip.scalable;
                resourceType = nonLinearClip.resourceType;
                resourceUrl = nonLinearClip.resourceUrl;
                // The map is copied so that setAnalytics on this builder does not change the
                // source clip, but the URL arrays inside it are still shared.
                analytics = nonLinearClip.analytics == null ? null : new HashMap<>(nonLinearClip.analytics);
            }
            // The click-through builder is always created, even for a null source, so build() can
            // call it without a null check.
            clickThrough = new ClickThroughBuilder(nonLinearClip == null ? null : nonLinearClip.clickThrough);
        }

        /**
         * Set value of the ad id
         *
         * @param adId {@link String}
         * @return {@link NonLinearClipBuilder} instance
         */
        public NonLinearClipBuilder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        /**
         * Set value of the title
         *
         * @param title {@link String}
         * @return {@link NonLinearClipBuilder} instance
         */
        public NonLinearClipBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set value of the ad system name
         *
         * @param adSystem {@link String}
         * @return {@link NonLinearClipBuilder} instance
         */
        public NonLinearClipBuilder setAdSystem(String adSystem) {
            this.adSystem = adSystem;
            return this;
        }

        /**
         * Set value of the creative id
         *
         * @param creativeId {@link String}
         * @return {@link NonLinearClipBuilder} instance
         */
        public NonLinearClipBuilder setCreativeId(String creativeId) {
            this.creativeId = creativeId;
            return this;
        }

        /**
         * Set value of the width
         *
         * @param width {@link Integer}
         * @return {@link NonLinearClipBuilder} instance
         */
        public NonLinearClipBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * Set value of the height
         *
         * @param height {@link Integer}
         * @return {@link NonLinearClipBuilder} instance
         */
        public NonLinearClipBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Set value of size maintenance<br>
         * If <code>true</code> then the aspect ratio should to be maintained
         *
         * @param maintainAspectRatio {@link Boolean}
         * @return {@link NonLinearClipBuilder} instance
         */
        public NonLinearClipBuilder setMaintainAspectRatio(boolean maintainAspectRatio) {
            this.maintainAspectRatio = maintainAspectRatio;
            return this;
        }

        /**
         * Set value of scalable property<br>
         * If <code>true</code> then the resource should be scaled
         *
         * @param scalable {@link Boolean}
         * @return {@link NonLinearClipBuilder} instance
         */
        public NonLinearClipBuilder setScalable(boolean scalable) {
            this.scalable = scalable;
            return this;
        }

        /**
         * Set value of resource type<br>
         * The application could to use this info to decide how to play/show ad resource
         *
         * @param resourceType {@link String}
         * @return {@link NonLinearClipBuilder} instance
         */
        public NonLinearClipBuilder setResourceType(String resourceType) {
            this.resourceType = resourceType;
            return this;
        }

        /**
         * Set value of resource URL
         *
         * @param resourceUrl {@link String}
         * @return {@link NonLinearClipBuilder} instance
         */
        public NonLinearClipBuilder setResourceUrl(String resourceUrl) {
            this.resourceUrl = resourceUrl;
            return this;
        }

        /**
         * Set click-through value of the ad
         *
         * @param clickThrough {@link ClickThroughBuilder}
         * @return {@link NonLinearClipBuilder} instance
         * @see ClickThroughBuilder
         */
        public NonLinearClipBuilder setClickThrough(ClickThroughBuilder clickThrough) {
            this.clickThrough = clickThrough;
            return this;
        }

        /**
         * Add a set of analytic URLs to internally stored analytic URLs
         *
         * @param eventType {@link AdvertSessionManager.AnalyticEvent}
         * @param urls      {@link String} array of urls
         * @return {@link NonLinearClipBuilder} instance
         */
        public NonLinearClipBuilder setAnalytics(
                AdvertSessionManager.AnalyticEvent eventType,
                String[] urls) {
            // Null or empty URL arrays are ignored rather than stored, so an event key either maps
            // to at least one URL or is absent.
            if (eventType != null && urls != null && urls.length >= 1) {
                if (analytics == null) {
                    analytics = new HashMap<>();
                }
                // A second call for the same event replaces its URLs rather than adding to them.
                analytics.put(eventType, urls);
            }
            return this;
        }


        /**
         * Make the instance of {@link AdvertNonLinearClip} by the internal values<br>
         *
         * @return {@link AdvertNonLinearClip} instance
         */
        public AdvertNonLinearClip build() {
            // Unlike the other clip builders, this one never returns null; the click-through may
            // still come out null if its URL is empty.
            return new AdvertNonLinearClip(adId, title, adSystem, creativeId, width, height,
                              maintainAspectRatio, scalable, resourceType, resourceUrl, clickThrough.build(), analytics);
        }
    }

    /**
     * Builder of {@link AdvertNonLinearClip} array
     */
    public static class NonLinearArrayBuilder {
        private NonLinearClipBuilder[] adverts;
        /**
         * Holds the highest index set so far, or -1 when nothing has been set; it can be lower
         * than adverts.length - 1 when the array was preallocated.
         */
        private int advertMaxIndex;

        public NonLinearArrayBuilder(int non_linear_limit) {
            // A negative limit is clamped to zero, so the array never has a negative length; slots
            // stay null until set.
            adverts = new NonLinearClipBuilder[Math.max(0, non_linear_limit)];
            advertMaxIndex = -1;
        }

        public NonLinearArrayBuilder(AdvertNonLinearClip[] source) {
            if (source != null && source.length > 0) {
                adverts = new NonLinearClipBuilder[source.length];
                for (int i = 0; i < adverts.length; i++) {
                    adverts[i] = new NonLinearClipBuilder(source[i]);
                }
            }
            else {
                adverts = new NonLinearClipBuilder[0];
            }
            // Every copied slot counts as set, so an append after this constructor goes to index
            // source.length.
            advertMaxIndex = adverts.length - 1;
        }

        /**
         * Set an item (advert) by defined array index
         *
         * @param index   {@link Integer} value of the index
         * @param advert item (advert) to be set for the gotten index
         * @return {@link NonLinearArrayBuilder} instance<br>
         * If an item in internal collection could not be set by once reason or another then the same instance
         * of the class will be returned.
         */
        public NonLinearArrayBuilder setAdvertNonLinear(int index, NonLinearClipBuilder advert) {
            if (index >= 0 && advert != null) {
                // The highest index only grows here, so setting an earlier slot never moves the
                // point where the next append goes.
                if (index > advertMaxIndex) {
                    advertMaxIndex = index;
                }
                if (index >= adverts.length) {
                    // The array grows just enough to hold the index. For example, a length of 2
                    // and index 5 gives length 6, with slots 2 to 4 left null.
                    adverts = Arrays.copyOf(adverts, index + 1);
                }
                adverts[index] = advert;
            }
            return this;
        }

        /**
         * Append an item (advert) to internal collection<br>
         * The item (advert) is placed right after the highest index set so far.<br>
         * The caller would to be careful if called {@link #setAdvertNonLinear} more than for one of the free index
         *
         * @param advert item (advert) to be appended
         * @return item (advert)
         */
        public NonLinearClipBuilder appendAdvertNonLinear(NonLinearClipBuilder advert) {
            // Appends after the highest index set so far, not after the last non-null slot. For
            // example, after setting index 4 on an empty builder, the next append goes to 5 and
            // slots 0 to 3 stay empty.
            setAdvertNonLinear(advertMaxIndex + 1, advert);
            return advert;
        }

        /**
         * Get an array of items (adverts)<br>
         * This method could be used to get the full list of collected adverts (non linear adverts)
         *
         * @return array of {@link AdvertNonLinearClip} items
         */
        public AdvertNonLinearClip[] build() {
            // The result is sized by the highest set index plus one, but the loop below walks the
            // whole adverts array. With a preallocated length of 5 and only index 0 set, result
            // has length 1 while five slots are scanned.
            AdvertNonLinearClip[] result = new AdvertNonLinearClip[advertMaxIndex + 1];
            int count = 0;
            AdvertNonLinearClip nonLinearClip;
            for (int i = 0; i < adverts.length; i++) {
                // Empty slots are skipped and the remaining clips are packed to the front, so
                // result indices do not match the builder indices.
                nonLinearClip = adverts[i] == null ? null : adverts[i].build();
                if (nonLinearClip != null) {
                    result[count++] = nonLinearClip;
                }
            }

            // The array is trimmed to the number of clips actually built; if the count equals
            // adverts.length, the untrimmed array is returned.
            return count == adverts.length ? result : Arrays.copyOf(result, count);
        }
    }

    /***
     * Builder of {@link AdvertBreakClip.ClickFallbackImage}
     */
    public static class ClickFallbackImageBuilder {
        private int width;
        private int height;
        private String altText;
        private String creativeType;
        private String resourceUrl;

        public ClickFallbackImageBuilder() {
        }

        public ClickFallbackImageBuilder(AdvertBreakClip.ClickFallbackImage clickFallbackImage) {
            if (clickFallbackImage != null) {
                width = clickFallbackImage.width;
                height = clickFallbackImage.height;
                altText = clickFallbackImage.altText;
                creativeType = clickFallbackImage.creativeType;
                resourceUrl = clickFallbackImage.resourceUrl;
            }
        }

        /**
         * Set value of required width
         *
         * @param width {@link Integer}
         * @return {@link ClickFallbackImageBuilder} instance
         */
        public ClickFallbackImageBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * Set value of required height
         *
         * @param height {@link Integer}
         * @return {@link ClickFallbackImageBuilder} instance
         */
        public ClickFallbackImageBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Set value of Alt text
         *
         * @param altText {@link String}
         * @return {@link ClickFallbackImageBuilder} instance
         */
        public ClickFallbackImageBuilder setAltText(String altText) {
            this.altText = altText;
            return this;
        }

        /**
         * Set value of creative type
         *
         * @param creativeType {@link String}
         * @return {@link ClickFallbackImageBuilder} instance
         */
        public ClickFallbackImageBuilder setCreativeType(String creativeType) {
            this.creativeType = creativeType;
            return this;
        }

        /**
         * Set value of content URL
         *
         * @param resourceUrl {@link String}
         * @return {@link ClickFallbackImageBuilder} instance
         */
        public ClickFallbackImageBuilder setResourceUrl(String resourceUrl) {
            this.resourceUrl = resourceUrl;
            return this;
        }

        /**
         * Make the instance of {@link AdvertBreakClip.ClickFallbackImage} by the internal values<br>
         * Notice that the method returns <code>null</code> instead of {@link AdvertBreakClip.ClickFallbackImage} instance
         * if the width or the height is less than 1
         *
         * @return {@link AdvertBreakClip.ClickFallbackImage} instance or <code>null</code>
         */
        public AdvertBreakClip.ClickFallbackImage build() {
            // A width or height under 1 means there is no image, so nothing is built even if a URL
            // was set.
            if (width < 1 || height < 1) return null;

            return new AdvertBreakClip.ClickFallbackImage(width, height, altText, creativeType, resourceUrl);
        }
    }

    /**
     * Builder of {@link AdvertBreakClip.VastIcon}
     */
    public static class VastIconBuilder {
        private int width;
        private int height;
        private String xPosition;
        private String yPosition;
        private String altText;
        private long durationMs;
        private long offsetMs;
        private String resourceUrl;
        /**
         * The click-through and fallback-image builders are never null after construction, because
         * build() calls both without checks.
         */
        private ClickThroughBuilder clickThrough;
        private ClickFallbackImageBuilder clickFallbackImage;

        public VastIconBuilder() {
            clickThrough = new ClickThroughBuilder();
            clickFallbackImage = new ClickFallbackImageBuilder();
        }

        public VastIconBuilder(AdvertBreakClip.VastIcon vastIcon) {
            if (vastIcon != null) {
                width = vastIcon.width;
                height = vastIcon.height;
                xPosition = vastIcon.xPosition;
                yPosition = vastIcon.yPosition;
                altText = vastIcon.altText;
                durationMs = vastIcon.durationMs;
                offsetMs = vastIcon.offsetMs;
                resourceUrl = vastIcon.resourceUrl;
            }
            // Nested builders are always created, even for a null source, so build() can call them
            // directly.
            clickThrough = new ClickThroughBuilder(vastIcon == null ? null : vastIcon.clickThrough);
            clickFallbackImage = new ClickFallbackImageBuilder(vastIcon == null ? null : vastIcon.clickFallbackImage);
        }

        /**
         * Set value of required width
         *
         * @param width {@link Integer}
         * @return {@link VastIconBuilder} instance
         */
        public VastIconBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * Set value of required height
         *
         * @param height {@link Integer}
         * @return {@link VastIconBuilder} instance
         */
        public VastIconBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Set value of X-position of rendered icon<br>
         * The value is stored as is and has to be interpreted by the application
         *
         * @param xPosition {@link String}
         * @return {@link VastIconBuilder} instance
         */
        public VastIconBuilder setxPosition(String xPosition) {
            this.xPosition = xPosition;
            return this;
        }

        /**
         * Set value of Y-position of rendered icon<br>
         * The value is stored as is and has to be interpreted by the application
         *
         * @param yPosition {@link String}
         * @return {@link VastIconBuilder} instance
         */
        public VastIconBuilder setyPosition(String yPosition) {
            this.yPosition = yPosition;
            return this;
        }

        /**
         * Set value of Alt text
         *
         * @param altText {@link String}
         * @return {@link VastIconBuilder} instance
         */
        public VastIconBuilder setAltText(String altText) {
            this.altText = altText;
            return this;
        }


        /**
         * Set value of content duration to render icon
         *
         * @param durationMs in milliseconds
         * @return {@link VastIconBuilder} instance
         */
        public VastIconBuilder setDurationMs(long durationMs) {
            this.durationMs = durationMs;
            return this;
        }

        /**
         * Set value of content offset to render icon
         *
         * @param offsetMs in milliseconds
         * @return {@link VastIconBuilder} instance
         */
        public VastIconBuilder setOffsetMs(long offsetMs) {
            this.offsetMs = offsetMs;
            return this;
        }

        /**
         * Set value of content URL
         *
         * @param resourceUrl {@link String}
         * @return {@link VastIconBuilder} instance
         */
        public VastIconBuilder setResourceUrl(String resourceUrl) {
            this.resourceUrl = resourceUrl;
            return this;
        }

        /**
         * Set click-through value of the icon
         *
         * @param clickThrough {@link ClickThroughBuilder}
         * @return {@link VastIconBuilder} instance
         * @see ClickThroughBuilder
         */
        public VastIconBuilder setClickThrough(ClickThroughBuilder clickThrough) {
            this.clickThrough = clickThrough;
            return this;
        }

        /**
         * Set click-through fallback value of the icon
         *
         * @param clickFallbackImage {@link ClickFallbackImageBuilder}
         * @return {@link VastIconBuilder} instance
         * @see ClickFallbackImageBuilder
         */
        public VastIconBuilder setClickFallbackImage(ClickFallbackImageBuilder clickFallbackImage) {
            this.clickFallbackImage = clickFallbackImage;
            return this;
        }

        /**
         * Make the instance of {@link AdvertBreakClip.VastIcon} by the internal values<br>
         * Notice that the method returns <code>null</code> instead of {@link AdvertBreakClip.VastIcon} instance
         * if the width or the height is less than 1
         *
         * @return {@link AdvertBreakClip.VastIcon} instance or <code>null</code>
         */
        public AdvertBreakClip.VastIcon build() {
            // A zero or negative size drops the whole icon, including its click-through and
            // fallback image.
            if (width < 1 || height < 1) return null;

            return new AdvertBreakClip.VastIcon(width, height, xPosition, yPosition,
                    altText, durationMs, offsetMs, resourceUrl, clickThrough.build(), clickFallbackImage.build());
        }
    }

    /**
     * Builder of {@link AdvertBreakClip}
     */
    public static class BreakClipBuilder {
        private String adId;
        private String title;
        private String description;
        private String adSystem;
        private String creativeId;
        private String contentType;
        private int sequence;
        private long breakMs;
        private long startInBreakMs;
        private long durationMs;
        /**
         * -1 is the default skip offset and is kept when no source is given or the setter is never
         * called.
         */
        private long skipOffsetMs = -1;
        private VastIconBuilder adChoices;
        private ClickThroughBuilder clickThrough;
        private Map<AdvertSessionManager.AnalyticEvent, String[]> analytics;
        /**
         * Defaults to -1; the constructor does not take this field, so build() sets it directly on
         * the new clip.
         */
        private long trackingPositionMs = -1;
        /**
         * A new clip is active by default.
         */
        private boolean active = true;

        public BreakClipBuilder() {
            adChoices = new VastIconBuilder();
            clickThrough = new ClickThroughBuilder();
        }

        public BreakClipBuilder(AdvertBreakClip advertBreakClip) {
            if (advertBreakClip != null) {
                adId = advertBreakClip.adId;
                title = advertBreakClip.title;
                description = advertBreakClip.description;
                adSystem = advertBreakClip.adSystem;
                creativeId = advertBreakClip.creativeId;
                contentType = advertBreakClip.contentType;
                sequence = advertBreakClip.sequence;
                breakMs = advertBreakClip.breakMs;
                startInBreakMs = advertBreakClip.startInBreakMs;
                durationMs = advertBreakClip.durationMs;
                skipOffsetMs = advertBreakClip.skipOffsetMs;
                // The map is copied so that later setAnalytics calls do not change the source
                // clip; the URL arrays inside are still shared.
                analytics = advertBreakClip.analytics == null ? null : new HashMap<>(advertBreakClip.analytics);

                trackingPositionMs = advertBreakClip.trackingPositionMs;
                active = advertBreakClip.active;
            }

            // The adChoices and click-through builders are always created, so build() can call
            // them without null checks; passing null to their setters makes build() throw a
            // NullPointerException.
            adChoices = new VastIconBuilder(advertBreakClip == null ? null : advertBreakClip.adChoices);
            clickThrough = new ClickThroughBuilder(advertBreakClip == null ? null : advertBreakClip.clickThrough);
        }

        /**
         * Set value of the ad identifier
         *
         * @param adId {@link String}
         * @return {@link BreakClipBuilder} instance
         */
        public BreakClipBuilder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        /**
         * Set value of title of ad
         *
         * @param title {@link String}
         * @return {@link BreakClipBuilder} instance
         */
        public BreakClipBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set value of description of ad
         *
         * @param description {@link String}
         * @return {@link BreakClipBuilder} instance
         */
        public BreakClipBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * Set value of adSystem of ad
         *
         * @param adSystem {@link String}
         * @return {@link BreakClipBuilder} instance
         */
        public BreakClipBuilder setAdSystem(String adSystem) {
            this.adSystem = adSystem;
            return this;
        }

        /**
         * Set value of creativeId of ad
         *
         * @param creativeId {@link String}
         * @return {@link BreakClipBuilder} instance
         */
        public BreakClipBuilder setCreativeId(String creativeId) {
            this.creativeId = creativeId;
            return this;
        }

        /**
         * Set value of content type of ad
         *
         * @param contentType {@link String}
         * @return {@link BreakClipBuilder} instance
         */
        public BreakClipBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        /**
         * Set value of sequence number of ad
         *
         * @param sequence {@link Integer}
         * @return {@link BreakClipBuilder} instance
         */
        public BreakClipBuilder setSequence(int sequence) {
            this.sequence = sequence;
            return this;
        }


        /**
         * Set value of ad start time in the main (original) content started from the beginning of it<br>
         * In terms of advert breaks this parameter represents start point of a running advert break
         *
         * @param breakMs in milliseconds
         * @return {@link BreakClipBuilder} instance
         */
        public BreakClipBuilder setBreakMs(long breakMs) {
            this.breakMs = breakMs;
            return this;
        }

        /**
         * Set value of start time in the advert break<br>
         * A negative value makes {@link #build()} return <code>null</code>
         *
         * @param startInBreakMs in milliseconds
         * @return {@link BreakClipBuilder} instance
         */
        public BreakClipBuilder setStartInBreakMs(long startInBreakMs) {
            this.startInBreakMs = startInBreakMs;
            return this;
        }

        /**
         * Set value of ad duration
         *
         * @param durationMs in milliseconds
         * @return {@link BreakClipBuilder} instance
         */
        public BreakClipBuilder setDurationMs(long durationMs) {
            this.durationMs = durationMs;
            return this;
        }

        /**
         * Set value of time from start of ad after which skip button (if any) has to be shown
         * to the user in milliseconds<br>
         * The default value is <code>-1</code>
         *
         * @param skipOffsetMs in milliseconds
         * @return {@link BreakClipBuilder} instance
         */
        public BreakClipBuilder setSkipOffsetMs(long skipOffsetMs) {
            this.skipOffsetMs = skipOffsetMs;
            return this;
        }

        /**
         * Set AdChoices icon to be rendered within the periphery
         *
         * @param adChoices {@link VastIconBuilder}
         * @return {@link BreakClipBuilder} instance
         * @see VastIconBuilder
         */
        public BreakClipBuilder setAdChoices(VastIconBuilder adChoices) {
            this.adChoices = adChoices;
            return this;
        }

        /**
         * Set click-through value of the ad
         *
         * @param clickThrough {@link ClickThroughBuilder}
         * @return {@link BreakClipBuilder} instance
         * @see ClickThroughBuilder
         */
        public BreakClipBuilder setClickThrough(ClickThroughBuilder clickThrough) {
            this.clickThrough = clickThrough;
            return this;
        }

        /**
         * Add a set of analytic URLs to internally stored analytic URLs
         *
         * @param eventType {@link AdvertSessionManager.AnalyticEvent}
         * @param urls      {@link String} array of urls
         * @return {@link BreakClipBuilder} instance
         */
        public BreakClipBuilder setAnalytics(
                AdvertSessionManager.AnalyticEvent eventType,
                String[] urls) {
            if (eventType != null && urls != null && urls.length >= 1) {
                if (analytics == null) {
                    analytics = new HashMap<>();
                }
                analytics.put(eventType, urls);
            }
            return this;
        }
        /**
         * Sets value of tracking position within advert break
         *
         * @param trackingPositionMs in milliseconds
         * @return {@link BreakClipBuilder} instance
         */
        public BreakClipBuilder setTrackingPositionMs(long trackingPositionMs) {
            this.trackingPositionMs = trackingPositionMs;
            return this;
        }

        /**
         * Sets active of break clip - when set to <code>false</code>, object is not active for
         * any usage
         *
         * @param active is active flag
         * @return {@link BreakClipBuilder} instance
         */
        public BreakClipBuilder setActive(boolean active) {
            this.active = active;
            return this;
        }

        /**
         * Make the instance of {@link AdvertBreakClip} by the internal values<br>
         * Notice that the method returns <code>null</code> instead of {@link AdvertBreakClip} instance
         * if the start time in the break is negative
         *
         * @return {@link AdvertBreakClip} instance or <code>null</code>
         */
        public AdvertBreakClip build() {
            // A negative start in the break means there is no valid clip, so null is returned.
            // BreakBuilder then drops such clips.
            if (startInBreakMs < 0) return null;

            // A negative duration is clamped to 0. adChoices or clickThrough may still be null if
            // their own builders reject their values.
            AdvertBreakClip clip = new AdvertBreakClip(adId, title, description, adSystem, creativeId, contentType, sequence,
                    breakMs, startInBreakMs, Math.max(0, durationMs), skipOffsetMs,
                    adChoices.build(), clickThrough.build(), analytics);
            // These two fields are not constructor arguments, so they are assigned after
            // construction and before the clip is returned.
            clip.trackingPositionMs = trackingPositionMs;
            clip.active = active;
            return clip;
        }
    }

    /**
     * Builder of {@link AdvertBreak}
     */
    public static class BreakBuilder {
        private BreakClipBuilder[] adverts;
        private int advertMaxIndex;

        private String breakId;
        private long startMs;
        private long durationMs;
        private Map<AdvertSessionManager.AnalyticEvent, String[]> analytics;

        /**
         * Create new instance of advert setter
         *
         * @param advertLimit it expected maximum of approved adverts quantity
         *                    it is acceptable for advertLimit not be true<br>
         *                    Reminding above will help to pre-create internal
         *                    data-sequence with expected length.
         *                    This should help to skip rewriting of internal
         *                    array when some free index is setting
         */
        public BreakBuilder(int advertLimit) {
            // A negative limit is clamped to zero, and slots stay null until set.
            adverts = new BreakClipBuilder[Math.max(0, advertLimit)];
            advertMaxIndex = -1;
        }

        public BreakBuilder(AdvertBreak advertBreak) {
            if (advertBreak != null) {
                breakId = advertBreak.breakId;
                startMs = advertBreak.startMs;
                durationMs = advertBreak.durationMs;
                analytics = advertBreak.analytics == null ? null : new HashMap<>(advertBreak.analytics);

                // The source break's adverts array is read without a null check, so a break with a
                // null adverts array makes this constructor throw.
                adverts = new BreakClipBuilder[advertBreak.adverts.length];
                for (int i = 0; i < adverts.length; i++) {
                    adverts[i] = new BreakClipBuilder(advertBreak.adverts[i]);
                }
            }
            else {
                adverts = new BreakClipBuilder[0];
            }
            // All copied slots count as set, so the next append goes after the last of them.
            advertMaxIndex = adverts.length - 1;
        }

        /**
         * Set value of the advert break identifier
         *
         * @param breakId {@link String}
         * @return {@link BreakBuilder} instance
         */
        public BreakBuilder setBreakId(String breakId) {
            this.breakId = breakId;
            return this;
        }

        /**
         * Set time of start the advert break is started from origin content beginning<br>
         * When the break is built, each break clip gets this value as its breakMs<br>
         * A negative value makes {@link #build()} return <code>null</code>
         *
         * @param startMs in milliseconds from original content beginning
         * @return {@link BreakBuilder} instance
         */
        public BreakBuilder setStartMs(long startMs) {
            this.startMs = startMs;
            return this;
        }

        /**
         * Set duration time of the advert break
         *
         * @param durationMs in milliseconds
         * @return {@link BreakBuilder} instance
         */
        public BreakBuilder setDurationMs(long durationMs) {
            this.durationMs = durationMs;
            return this;
        }

        /**
         * Add a set of analytic URLs to internally stored analytic URLs
         *
         * @param eventType {@link AdvertSessionManager.AnalyticEvent}
         * @param urls      {@link String} array of urls
         * @return {@link BreakBuilder} instance
         */
        public BreakBuilder setAnalytics(
                AdvertSessionManager.AnalyticEvent eventType,
                String[] urls) {
            if (eventType != null && urls != null && urls.length >= 1) {
                if (analytics == null) {
                    analytics = new HashMap<>();
                }
                analytics.put(eventType, urls);
            }
            return this;
        }

        /**
         * Set a clip (advert) by defined array index<br>
         * As notice that the start time of the item (advert) will be synchronized with
         * the start time of advert break when the break is built
         *
         * @param index   {@link Integer} value of the index
         * @param advert clip (advert) to be set for the gotten index
         * @return {@link BreakBuilder} instance<br>
         * If an item in internal collection could not be set by once reason or another then the same instance
         * of the class will be returned.
         */
        public BreakBuilder setBreakClip(int index, BreakClipBuilder advert) {
            if (index >= 0 && advert != null) {
                // The highest index only grows, so the next append always goes after the highest
                // slot ever set.
                if (index > advertMaxIndex) {
                    advertMaxIndex = index;
                }
                if (index >= adverts.length) {
                    // The array grows to exactly index + 1; any skipped slots stay null and are
                    // dropped by build().
                    adverts = Arrays.copyOf(adverts, index + 1);
                }
                adverts[index] = advert;
            }
            return this;
        }

        /**
         * Append a clip (advert) to internal collection<br>
         * The item (advert) is placed right after the highest index set so far.<br>
         * The caller would to be careful if called {@link #setBreakClip} more than for one of the free index
         *
         * @param advert clip (advert) to be appended
         * @return {@link BreakBuilder} instance
         */
        public BreakBuilder appendBreakClip(BreakClipBuilder advert) {
            setBreakClip(advertMaxIndex + 1, advert);
            return this;
        }

        /**
         * Clean up internal collection of clips (adverts)
         *
         * @return {@link BreakBuilder} instance
         */
        public BreakBuilder cleanBreakClips() {
            // The highest index is reset together with the array, so the next append goes to index
            // 0.
            adverts = new BreakClipBuilder[0];
            advertMaxIndex = -1;
            return this;
        }

        /**
         * Make the instance of {@link AdvertBreak} by the internal values<br>
         * Notice that the method returns <code>null</code> instead of {@link AdvertBreak} instance
         * if the start time is negative
         *
         * @return {@link AdvertBreak} instance or <code>null</code>
         */
        public AdvertBreak build() {
            // A negative break start rejects the whole break, so none of its clips are built.
            if (startMs < 0) return null;
            // Sized by the highest set index. Because it is never larger than adverts.length - 1,
            // the loop below stays within the adverts array.
            AdvertBreakClip[] clips = new AdvertBreakClip[advertMaxIndex + 1];

            AdvertBreakClip clip;
            int clipCount = 0;
            for (int i = 0; i < clips.length; i++) {
                // This writes the break start into each clip builder itself, so the builder keeps
                // this breakMs after build() and any value set on it earlier is overwritten.
                clip = adverts[i] == null ? null : adverts[i].setBreakMs(startMs).build();
                if (clip != null) {
                    clips[clipCount++] = clip;
                }
            }

            // Null slots and clips with a negative start are removed, so clip order follows index
            // order with no gaps.
            if (clipCount != clips.length) {
                clips = Arrays.copyOf(clips, clipCount);
            }
            return new AdvertBreak(breakId, startMs, durationMs, analytics, clips);
        }
    }

    /**
     * Builder of {@link AdvertBreak} array
     */
    public static class BreakArrayBuilder {
        private BreakBuilder[] breaks;
        private int breakMaxIndex;

        /**
         * Create new instance of breaks setter
         *
         * @param breakLimit it expected maximum of approved breaks quantity
         *                   it is acceptable for breakLimit not be true<br>
         *                   Reminding above will help to pre-create internal
         *                   data-sequence with expected length.
         *                   This should help to skip rewriting of internal
         *                   array when some free index is setting
         */
        public BreakArrayBuilder(int breakLimit) {
            // A negative limit is clamped to zero; an empty builder with a zero limit builds an
            // empty array.
            breaks = new BreakBuilder[Math.max(0, breakLimit)];
            breakMaxIndex = -1;
        }

        public BreakArrayBuilder(AdvertBreak[] advertBreaks) {
            if (advertBreaks != null && advertBreaks.length > 0) {
                breaks = new BreakBuilder[advertBreaks.length];
                for (int i = 0; i < breaks.length; i++) {
                    breaks[i] = new BreakBuilder(advertBreaks[i]);
                }
            }
            else {
                breaks = new BreakBuilder[0];
            }
            // Every copied slot counts as set; a null entry in the source still gets a builder,
            // and that builder then has a zero start and no clips.
            breakMaxIndex = breaks.length - 1;
        }

        /**
         * Set an advert break by defined array index
         *
         * @param index   {@link Integer} value of the index
         * @param advertBreak item (advert) to be set for the gotten index
         * @return this {@link BreakArrayBuilder} instance<br>
         * If an item in internal collection could not be set by once reason or another then the same instance
         * of the class will be returned.
         */
        public BreakArrayBuilder setAdvertBreak(int index, BreakBuilder advertBreak) {
            if (index >= 0 && advertBreak != null) {
                // The highest index only grows, so appends always go after the highest slot ever
                // set.
                if (index > breakMaxIndex) {
                    breakMaxIndex = index;
                }
                if (index >= breaks.length) {
                    breaks = Arrays.copyOf(breaks, index + 1);
                }
                breaks[index] = advertBreak;
            }
            return this;
        }

        /**
         * Append an advert break to internal collection<br>
         * The item (advert break) is placed right after the highest index set so far.<br>
         * The caller would to be careful if called {@link #setAdvertBreak} more than for one of the free index
         *
         * @param advertBreak an advert break to be appended
         * @return item (advert break)
         */
        public BreakBuilder appendAdvertBreak(BreakBuilder advertBreak) {
            setAdvertBreak(breakMaxIndex + 1, advertBreak);
            // This returns the added break builder rather than this array builder, so callers can
            // keep configuring the break after appending it.
            return advertBreak;
        }

        /**
         * Get an array of items (advert breaks)<br>
         * This method could be used to get the full list of collected adverts (break clips) placed in breaks<br>
         *
         * @return array of {@link AdvertBreak} items
         */
        public AdvertBreak[] build() {
            AdvertBreak[] result = new AdvertBreak[breakMaxIndex + 1];
            int count = 0;
            AdvertBreak nonLinearClip;
            // Only slots up to the highest set index are scanned; slots from preallocated capacity
            // beyond it are ignored.
            for (int i = 0; i < result.length; i++) {
                // Empty slots and breaks with a negative start are dropped, and the remaining
                // breaks are packed to the front in index order.
                nonLinearClip = breaks[i] == null ? null : breaks[i].build();
                if (nonLinearClip != null) {
                    result[count++] = nonLinearClip;
                }
            }

            return count == result.length ? result : Arrays.copyOf(result, count);
        }
    }
}
