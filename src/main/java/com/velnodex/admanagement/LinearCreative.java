package com.velnodex.admanagement;

import android.text.TextUtils;

import com.velnodex.admanagement.util.ConversionUtils;
import com.velnodex.admanagement.util.CustomStringBuilder;
import com.velnodex.admanagement.util.YoLog;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The {@code LinearCreative} class extends and realises the abstract superclass {@code Creative}, representing the
 * behaviour and properties of a VAST Linear creative and its sub-elements as specified in the VAST schema.
 * This class and its members are populated by the {@code AnalyticParser}.
 */
public final class LinearCreative extends Creative {

    /** duration of this instance in milliseconds */
    private long mDuration;
    /** Asset URL */
    private final String mAssetUri;
    /** Interactive creative */
    private final InteractiveCreative mInteractiveCreative;
    /** Map of the tracking events */
    private final Map<String, TrackingReport> mTrackingMap;
    /** Holds video click through and tracking events */
    private final VideoClicks mVideoClicks;
    /** Skip offset, either a time string or a percentage of the duration */
    private final String mSkipOffset;
    /** IndustryIcons */
    private final List<IndustryIcon> mIcons;
    /** The event broker bound to this creative. */
    private final AnalyticBroker mBroker;

    /**
     * Constructor takes a CreativeData object,and a VideoClick object each containing
     * the properties and meta-data provided by the {@code AnalyticParser} (directly/indirectly).
     *
     * @param data The CreativeData object containing data for the creative.
     * @param videoClicks The VideoClicks object containing VAST video clicks.
     * @param interactive The interactive creative.
     * @param broker The event broker for this creative.
     */
    LinearCreative(final AnalyticParser.CreativeData data, final VideoClicks videoClicks,
        final InteractiveCreative interactive, AnalyticBroker broker) {

        super(data);

        // This duration sets isValid and the percentage skip offsets.
        mDuration = ConversionUtils.timeStringtoMillis(data.mDuration);

        mTrackingMap = data.mTrackingMap == null ? Collections.<String,TrackingReport>emptyMap() : data.mTrackingMap;

        // A missing VideoClicks is replaced with an empty one, so the click and custom-click
        // getters can be called without null checks.
        mVideoClicks = videoClicks == null ? new VideoClicks("", null, null) : videoClicks;

        // mIcons is not defaulted the way the tracking map is, so data.mIcons must not be null for
        // toString and getIndustryIcons.
        mIcons = data.mIcons;

        mAssetUri = TextUtils.isEmpty(data.mCurrentAssetUri) ? "" : data.mCurrentAssetUri;

        mInteractiveCreative = interactive;
        mSkipOffset = data.mSkipOffset;

        mBroker = broker;
    }

    /**
     * The click through URL for the advertisement.
     *
     * @return the clickThroughUrl {@code String}
     */
    public String getClickThroughUrl() {
        return mVideoClicks.getClickThroughUrl();
    }

    /**
     * Used to hold custom optional events.
     *
     * @return The list of custom click URLs for this Creative.
     */
    public List<String> getCustomClickUrls() {
       return mVideoClicks.getCustomClicks();
    }

     /**
     * Returns a String representation of the Creative that can be used for logging.
     *
     *<p>
     * @return the {@code String} representation.
     */
    @Override
    public String toString()
    {
        StringBuilder sbEv = new StringBuilder();
        if(mTrackingMap.size() > 0) {
            sbEv.append("\n  ** Tracking events - ");
            Iterator<Map.Entry<String, TrackingReport>> it = mTrackingMap.entrySet().iterator();
            while (it.hasNext()) {
                sbEv.append(CustomStringBuilder.toIndentedString("\n " + it.next().toString()));
            }
        }
        StringBuilder sbIcons = new StringBuilder();
        if( !mIcons.isEmpty() ) {
            sbIcons.append("\n  ** Industry Icon(s) - ");
            for(IndustryIcon mIcon : mIcons) {
                sbIcons.append(CustomStringBuilder.toIndentedString(mIcon));
            }
        }
        StringBuilder sb = new StringBuilder("\n--- Linear Creative:");
        sb.append("\n - assetUri:");
        sb.append(mAssetUri);

        if(mInteractiveCreative!=null)
        {
            // The interactive creative's output is joined directly after the asset URI.
            sb.append(mInteractiveCreative);
        }

        sb.append(super.toString());

        if(!TextUtils.isEmpty(mSkipOffset)) {
            sb.append("\n - SkipOffset:");
            sb.append(mSkipOffset);
        }

        sb.append(sbEv);
        sb.append(CustomStringBuilder.toIndentedString(mVideoClicks));

        sb.append(sbIcons);
        return(sb.toString());
    }

    /**
     * Initialise the InteractiveCreatives for this advert.
     * This method must be called and the nonlinear creatives passed in for this advert before the
     * first {@code InteractiveCreative} can be obtained.
     *
     * @param nonLinearCreatives The NonLinearCreative elements for this advert.
     */
    void initialiseInteractiveCreative(List<NonLinearCreative> nonLinearCreatives) {
        if(mInteractiveCreative != null) {
            // The duration is passed by value, so a later setDuration call does not reach the
            // interactive creative.
            mInteractiveCreative.initialise(getAdParameters(), mDuration, nonLinearCreatives);
        }
    }

    /**
     * The uri of the Creative media resource that is to be played.
     *
     * @return the {@code String} identifying the current creative asset uri.
     */
     String getAssetUri() {
         return mAssetUri;
     }

    /**
     * Returns the {@code IndustryIcon} objects of this creative.
     *
     * @return an unmodifiable list of the {@code IndustryIcon} objects of this creative.
     */
    List<IndustryIcon> getIndustryIcons() {
        return Collections.unmodifiableList(mIcons);
    }

    /**
     * Gets the InteractiveCreative for this linear creative's advert, if it exists.
     * @return the InteractiveCreative for this linear creative's advert, or {@code null} if it doesn't exist.
     */
    InteractiveCreative getInteractiveCreative() {
        return mInteractiveCreative;
    }

    /**
     * Returns the offset from the start of the creative when a skip overlay
     * will be displayed.
     *
     * @return The offset from the start of the creative when a skip overlay
     * will be displayed or -1 if a skip overlay will not be displayed.
     */
    long getSkipOffset() {
        // -1 means no skip overlay. The parse failure below returns -1 too.
        if(TextUtils.isEmpty(mSkipOffset)) {
            return -1;
        }
        if(mSkipOffset.contains("%")) {
            // A percentage must end in "%". For example, with "25%" and a duration of 30000 ms,
            // the offset is 25 * 30000 / 100 = 7500 ms.
            Double d = ConversionUtils.toDouble(mSkipOffset.substring( 0, mSkipOffset.length() - 1 ));
            if(d != null) {
                // Math.round turns a fractional millisecond into the nearest whole value.
                return Math.round( d * mDuration / 100 );
            } else {
                YoLog.w(Constant.getLogTag(), "Invalid skipoffset string: " + mSkipOffset);
                return -1;
            }
        } else {
            return ConversionUtils.timeStringtoMillis(mSkipOffset);
        }
    }

    /**
     * Returns the click through tracking URLs for this Creative.
     *<p>
     * @return the click through tracking URLs for this Creative.
     */
    List<String> getClickTrackingUrls() {
        return mVideoClicks.getClickTrackingUrls();
    }

    /**
     * Returns a {@code TrackingReport} corresponding to the passed in {@code eventType}.
     *
     * @param eventType the event type to get the report for.
     * @return a {@code TrackingReport} corresponding to the passed in {@code eventType}.
     */
    TrackingReport getTrackingReport(String eventType) {
        return mTrackingMap.get(eventType);
    }

    /**
     * Returns a map of {@code TrackingReport} objects keyed by tracking report type.
     *
     * @return a map of {@code TrackingReport} objects keyed by tracking report type.
     */
    Map<String, TrackingReport> getTrackingMap() {
        return mTrackingMap;
    }

    /**
     * Returns the duration of this Creative in milliseconds.
     *
     * @return the duration of this Creative in milliseconds.
     */
    long getDuration() {
        return mDuration;
    }

    @Override
    public boolean isValid() {
        // A missing or unparseable duration that converts to 0 or less makes the creative invalid.
        return mDuration > 0;
    }

    @Override
    public boolean isNonLinear() {
        // This always reports linear and ignores any flag set through setNonLinear.
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
        // nothing
    }

    @Override
    public void onClickThrough() {
        List<String> clickTrackingUrls = mVideoClicks.getClickTrackingUrls();
        if( !clickTrackingUrls.isEmpty() ) {
            TrackingReport report = CreativeUtils.getClickTrackingReport(clickTrackingUrls, "ClickTracking");
            mBroker.fireTrackingReport(report, LinearCreative.this);
        }
        // The tracking event is notified even when no click tracking URLs exist, but the report
        // itself is fired only when there are URLs.
        mBroker.notifyTrackingEvent("ClickTracking", LinearCreative.this);
    }

    @Override
    public void onTrackingEvent(String event) {
        // "customClick" is checked first, so it never reaches the tracking-map lookup.
        if("customClick".equals(event)) {
            List<String> customClickUrls = mVideoClicks.getCustomClicks();
            if(!customClickUrls.isEmpty()) {
                TrackingReport report = new TrackingReport(event, customClickUrls);
                mBroker.fireTrackingReport(report, LinearCreative.this);
            }
        } else if (TrackingReport.isValidPlayerOperationEvent(event)) {
            // Player-operation and timeline events are not fired from here. They are only logged,
            // to steer callers to the proper path.
            YoLog.w(Constant.getLogTag(), "Use PlaybackEventHandler methods to signal event: " + event );
        } else if (TrackingReport.isValidTimelineEvent(event)) {
            YoLog.w(Constant.getLogTag(), "Invalid event: " + event + ", timeline events are signalled by position updates");
        } else {
            // Any other event fires only if the tracking map has a report for it. Unknown events
            // are ignored without a warning.
            TrackingReport report = getTrackingReport(event);
            if(report != null) {
                mBroker.fireTrackingReport(report, LinearCreative.this);
            }
        }
    }

    void setDuration(long duration) {
        mDuration = duration;
    }
}
