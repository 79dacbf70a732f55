package com.velnodex.admanagement;

import android.text.TextUtils;

import com.velnodex.admanagement.util.ConversionUtils;
import com.velnodex.admanagement.util.CustomStringBuilder;
import com.velnodex.admanagement.util.YoLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The VAST advert, containing a linear creative and potentially additional non-linear and companion creatives. The
 * advert may be the result of one or more VAST Wrappers.
 */
public final class Advert implements XmlValidation, AdvertEventHandler {

    /**
     * Map of ViewableEvent types to the associated string representation.
     */
    private static final Map<ViewableEvent, String> mViewableEventMap =
            new EnumMap<ViewableEvent, String>(ViewableEvent.class);

    private final String              mIdentifier;
    private final String              mMediaIdentifier;
    private final List<VASTProperty>  mProperties;       // e.g. width, height
    private final AdvertWrapper       mWrapper;          // advert lineage
    private final LinearCreative      mLinearCreative;   // main content stream
    private final NonLinearAds        mNonLinearAds;     // in video adverts
    private final CompanionAds        mCompanionAds;     // accompanying creatives
    private final int                 mSequence;         // ad order in pod
    private final String              mAdType;
    private final boolean             mNonLinear;        // in video or standalone
    private final boolean             mFiller;           // filler advert
    private final TrackingReport      mErrors;           // error urls
    private TrackingReport            mImpressions;      // impression urls
    private final XmlNode             mExtensions;
    private final Map<String, TrackingReport> mViewableImpressions;
    private final List<AdVerification>mAdVerifications;  // ad verifications urls
    private final Map<Integer, String>mTrackingSchedule = new TreeMap<Integer, String>(); // pos & ref
    private final HashMap<String,     // macro substitutions
            String> mMacroSubstitutions = new HashMap<String, String>();
    private AnalyticBroker            mBroker;           // to fire url's
    private boolean                   mActive;           // indicates if inserted
    private boolean                   mEarlyReturn;      // early return from SSAI vendor
    private long                      mStartMillis;

    /*
     * Instantiate the ViewableEvent to String map.
     */
    static {
        mViewableEventMap.put(ViewableEvent.VIEWABLE, "Viewable");
        mViewableEventMap.put(ViewableEvent.NOT_VIEWABLE, "NotViewable");
        mViewableEventMap.put(ViewableEvent.VIEW_UNDETERMINED, "ViewUndetermined");
    }

    /**
     * Advert Constructor.
     * <p>
     * The identifier is split into the advert identifier and the media identifier.
     *
     * @param advertData
     *            The advert data object.
     */
    Advert(final AnalyticParser.AdvertData advertData) {
        if (advertData.mId != null) {
            // The identifier must hold exactly one "_YO_" separator, e.g. "abc_YO_123" gives
            // identifier "abc" and media identifier "123". Any other form leaves both empty, and a
            // linear advert with an empty media identifier then fails isValid.
            final String parts[] = advertData.mId.split("_YO_");
            if (parts.length != 2) {
                mIdentifier = "";
                mMediaIdentifier = "";
            } else {
                mIdentifier = parts[0];
                mMediaIdentifier = parts[1];
            }
        } else {
            mIdentifier = "";
            mMediaIdentifier = "";
        }
        // Null collections are replaced by empty ones so later loops and lookups need no null
        // checks.
        mProperties = (advertData.mProperties == null) ? Collections.<VASTProperty> emptyList() : advertData.mProperties;
        mLinearCreative = advertData.mLinearCreative;
        mNonLinearAds = (advertData.mNonLinearAds == null) ? new NonLinearAds() : advertData.mNonLinearAds;
        mCompanionAds = (advertData.mCompanionAds == null) ? new CompanionAds() : advertData.mCompanionAds;
        // Impressions and errors stay null when absent; every user of them checks for null.
        mImpressions = advertData.mImpressions;
        mErrors = advertData.mErrors;
        mViewableImpressions = (advertData.mViewableImpressions == null)
                ? Collections.<String, TrackingReport> emptyMap() : advertData.mViewableImpressions;
        mAdVerifications = (advertData.mAdVerifications == null)
                ? Collections.<AdVerification> emptyList() : advertData.mAdVerifications;
        mSequence = advertData.mSequence;
        mAdType = advertData.mAdType;
        mNonLinear = advertData.mNonLinear;
        mFiller = advertData.mFiller;
        // A wrapper lineage is kept only if every wrapper in the chain has a non-empty identifier,
        // so getLineage returns either a fully valid chain or null.
        if (advertData.mTopLevelWrapper == null || !advertData.mTopLevelWrapper.isValid()) {
            mWrapper = null;
        } else {
            mWrapper = advertData.mTopLevelWrapper;
        }
        mExtensions = advertData.mExtensions;
        mBroker = null;
        mActive = false;
        mEarlyReturn = false; // assume runs its course
    }



    /**
     * Return the advert's duration.
     *
     * @return The duration in milliseconds.
     */
    public long getDuration() {

        long duration = 0;

        // A non-linear advert has no playable duration, so it reports zero even if a linear
        // creative exists.
        if (!mNonLinear) {
            duration = mLinearCreative.getDuration();
        }

        return duration;
    }

    /**
     * Returns a list of nonlinear creatives.
     * <p>
     *
     * @param type
     *            The resource type.
     * @return The list, empty if there are none.
     */
    public List<NonLinearCreative> getNonLinearCreatives(final Resource.ResourceType type) {
        return mNonLinearAds.getNonLinearCreatives(type);
    }

    /**
     * Returns a list of companion creatives.
     * <p>
     *
     * @param type
     *            The resource type.
     * @return The list, empty if there are none.
     */
    public List<CompanionCreative> getCompanionAds(final Resource.ResourceType type) {
        return mCompanionAds.getCompanions(type);
    }

    /**
     * The required companion(s) text.
     * <p>
     *
     * @return The required text, possibly null if none.
     */
    public String getCompanionRequired() {
        return mCompanionAds.getRequired();
    }

    /**
     * Retrieve the time required before a user can skip the creative.
     * <p>
     *
     * @return The offset in milliseconds.
     */
    public long getSkipOffset() {
        return mLinearCreative.getSkipOffset();
    }

    public InteractiveCreative getInteractiveCreative() {
        return mLinearCreative.getInteractiveCreative();
    }

    /**
     * The list of industry icons (linear creative only). Might be empty.
     * <p>
     *
     * @return The list.
     */
    public List<IndustryIcon> getIndustryIcons() {
        return mLinearCreative.getIndustryIcons();
    }

    /**
     * Add an advert property key, value pair to manipulate a macro or URL at the last moment before reporting.
     *
     * @param substitutionKey
     *            the macro replaceable key
     * @param substitutionValue
     *            the value
     */
    public void addMacroSubstitution(final String substitutionKey, final String substitutionValue) {
        mMacroSubstitutions.put(substitutionKey, substitutionValue);
    }

    /**
     * Remove a advert property key, value pair mapping.
     *
     * @param substitutionKey
     *            the property key to be removed
     */
    public void removeMacroSubstitution(final String substitutionKey) {
        mMacroSubstitutions.remove(substitutionKey);
    }

    /**
     * A map of all the current advert properties substitutions accumulated.
     * <p>
     *
     * @return The unmodifiable map.
     */
    public Map<String, String> getMacroSubstitutions() {
        return Collections.unmodifiableMap(mMacroSubstitutions);
    }

    /**
     * Return a linear creatives asset URL.
     * <p>
     *
     * @return The asset url, empty String if there is none.
     */
    public String getAssetUrl() {

        String url = "";

        // The asset URL falls back to an empty string, never null.
        if (mLinearCreative != null && mLinearCreative.getAssetUri() != null) {
            url = mLinearCreative.getAssetUri();
        }

        return url;
    }

    /**
     * Return the advert's wrapper lineage (parent(s) child model).
     *
     * @return AdvertWrapper The wrapper lineage or null if there is no valid lineage.
     */
    public AdvertWrapper getLineage() {
        return mWrapper;
    }

    /**
     * Return the advert's extensions (optional).
     * <p>
     *
     * @return XmlNode The extensions or null if none.
     */
    public XmlNode getExtensions() {
        return mExtensions;
    }

    /**
     * Return the sequential number of this advert in an ad pod.
     * <p>
     *
     * @return The sequence number.
     */
    public int getSequence() {
        return mSequence;
    }

    /**
     * Return the advert type.
     * <p>
     *
     * @return String The type.
     */
    public String getAdType() {
        return mAdType;
    }

    /**
     * Return the linear creative for this advert.
     * <p>
     *
     * @return LinearCreative The main creative.
     */
    public LinearCreative getLinearCreative() {
        return mLinearCreative;
    }

    /**
     * Return the advert identifier.
     * <p>
     *
     * @return The identifier, empty if none.
     */
    public String getIdentifier() {
        return mIdentifier;
    }

    /**
     * Return the ad verification list if it has any.
     * <p>
     * Note: An empty list is returned if none defined.
     * <p>
     *
     * @return The verification list.
     */
    public List<AdVerification> getAdVerifications() {
        return Collections.unmodifiableList(mAdVerifications);
    }

    /**
     * The creative's media identifier.
     * <p>
     *
     * @return The identifier.
     */
    public String getMediaIdentifier() {
        return mMediaIdentifier;
    }

    /**
     * Return the start time.
     * <p>
     *
     * @return The start time.
     */
    public long getStart() {
        return mStartMillis;
    }

    /**
     * Return an unmodifiable view of the adverts properties.
     * <p>
     *
     * @return The property dictionary.
     */
    public List<VASTProperty> getProperties() {
        return Collections.unmodifiableList(mProperties);
    }

    /**
     * Return an advert property.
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
     * Return the time remaining until the advert would normally terminate.
     * <p>
     *
     * @param time
     *            A time in milliseconds.
     * @return The time in milliseconds.
     */
    public long getRemainingTime(final long time) {
        // The result is clamped between zero and the full duration. For example, start 10000 and
        // duration 30000 give 10000 remaining at time 30000, 30000 at any time before 10000, and 0
        // at any time after 40000.
        long termination = mStartMillis + getDuration() - time;
        termination = Math.min(termination, getDuration());
        return Math.max(0, termination);
    }

    /**
     * Test whether an advert is active (being inserted into playback) or not.
     * <p>
     *
     * @return TRUE if active.
     */
    public boolean isActive() {
        return mActive;
    }

    /**
     * Test whether an advert is a filler.
     * <p>
     *
     * @return TRUE if it is filler.
     */
    public boolean isFiller() {
        return mFiller;
    }

    /**
     * Test whether an advert is a non-linear advert.
     * <p>
     *
     * @return TRUE if it is non-linear.
     */
    public boolean isNonLinear() {
        return mNonLinear;
    }

    @Override
    public String toString() {

        // handle filler
        if (isFiller()) {
            // A filler advert prints only its duration; none of the tracking or creative details
            // are shown.
            return "\n--- Advert ---\n" + " - Filler duration:" + getDuration() + "\n";
        }

        StringBuilder tracking = new StringBuilder("\n* Impression(s):");
        if (mImpressions != null) {
            for (final String impression : mImpressions.getTrackingUrls()) {
                tracking.append(CustomStringBuilder.toIndentedString("\n - " + impression));
            }
        } else {
            tracking.append("NONE");
        }

        StringBuilder viewableTracking = new StringBuilder("\n* Viewable Impression(s):");
        viewableTracking.append(buildMapString(mViewableImpressions));

        StringBuilder verificationTracking = new StringBuilder("\n* Ad Verification(s):").append(
                CustomStringBuilder.toIndentedString(mAdVerifications));

        StringBuilder errors = new StringBuilder("\n* Error(s):");
        if (mErrors != null) {
            for (final String error : mErrors.getTrackingUrls()) {
                errors.append(CustomStringBuilder.toIndentedString("\n - " + error));
            }
        } else {
            errors.append("NONE");
        }

        StringBuilder impl = new StringBuilder("\n--- Advert ---\n");
        impl.append(" ID:").append(mMediaIdentifier).append("(").append(mIdentifier)
                .append(") duration:").append(getDuration()).append(" sequence:").append(mSequence)
                .append(" adtype:").append(mAdType).append(" isActive:").append(isActive());

        for (final VASTProperty tempProperty : mProperties) {
            impl.append("\n").append(CustomStringBuilder.toIndentedString(tempProperty));
        }

        if (mExtensions != null) {
            impl.append("\n * Extensions:\n").append(CustomStringBuilder.toIndentedString(getExtensions()));
        }

        if (mWrapper != null) {
            impl.append("\n * Lineage -\n").append(CustomStringBuilder.toIndentedString(mWrapper));
        }

        impl.append(CustomStringBuilder.toIndentedString(tracking.toString()))
                .append(CustomStringBuilder.toIndentedString(viewableTracking.toString()))
                .append(CustomStringBuilder.toIndentedString(verificationTracking.toString()))
                .append(CustomStringBuilder.toIndentedString(errors.toString()));

        // The linear creative is printed only for linear adverts, matching getDuration.
        if (!mNonLinear) {
            // is linear then we have something to play
            impl.append(CustomStringBuilder.toIndentedString(mLinearCreative));
        }

        impl.append(CustomStringBuilder.toIndentedString(mNonLinearAds.toString()));
        impl.append(CustomStringBuilder.toIndentedString(mCompanionAds.toString()));

        return impl.toString();
    }

    /**
     * Adjust the advert for an early return signalled by a SSAI stitcher. The duration is adjusted by the signalled
     * return time. The revised duration may affect the validity of other tracking events, e.g. beyond the return time.
     * As such, the tracking schedule is adjusted accordingly.
     * <p>
     *
     * @param earlyReturnTime
     *            The position of the 'event' in milliseconds.
     */
    void adjustForEarlyReturn(final long earlyReturnTime) {

        // set return duration then remove all tracking events beyond return
        final long elapsedTime = earlyReturnTime - getStart();

        // The duration changes before the schedule is pruned, so getEnd and getRemainingTime
        // reflect the truncation straight away.
        mLinearCreative.setDuration(elapsedTime);

        // Removing through the iterator allows the schedule to be modified while iterating.
        for (final Iterator<Map.Entry<Integer, String>> i = mTrackingSchedule.entrySet().iterator(); i.hasNext();) {

            final Map.Entry<Integer, String> entry = i.next();
            final int key = entry.getKey();
            // Events exactly at the new duration are kept; only those strictly later are dropped.
            if (key > elapsedTime) {
                i.remove();
            }
        }

        mEarlyReturn = true;
    }

    /**
     * Return the advert's termination time.
     * <p>
     *
     * @return The termination time.
     */
    long getEnd() {
        return mStartMillis + mLinearCreative.getDuration();
    }

    /**
     * Sets the adverts start time.
     * <p>
     *
     * @param start
     *            The start time in milliseconds.
     */
    void setStart(final long start) {
        mStartMillis = start;
    }

    /**
     * Return an advert's impressions (tracking reports).
     * <p>
     *
     * @param consume
     *            Use the 'impression' then remove.
     * @return TrackingReport, the report, null if none.
     */
    TrackingReport getImpressions(final boolean consume) {

        TrackingReport copy = null;

        if (mImpressions != null) {
            // A copy is returned, so callers can't alter the stored report. Consuming the
            // impressions clears them, so later calls return null and impressions fire only once.
            copy = new TrackingReport(mImpressions);
            if (consume) {
                mImpressions = null;
            }
        }

        return copy;
    }

    /**
     * Return the advert's non-linear ads.
     * <p>
     *
     * @return The non-linear ads.
     */
    NonLinearAds getNonLinearAds() {
        return mNonLinearAds;
    }

    /**
     * Return the advert's companion ads.
     * <p>
     *
     * @return The companion ads.
     */
    CompanionAds getCompanionAds() {
        return mCompanionAds;
    }

    /**
     * Test whether an advert contains a creative.
     * <p>
     * Can be linear, non-linear or companion.
     * <p>
     *
     * @param creative
     *            The creative to search for.
     * @return TRUE if present.
     */
    boolean containsCreative(final Creative creative) {

        boolean contains = false;

        if (creative instanceof LinearCreative) {
            // Linear creatives are matched by identity. Non-linear and companion matches are
            // delegated to their own collections.
            contains = (mLinearCreative == creative);
        } else if (creative instanceof NonLinearCreative) {
            contains = mNonLinearAds.containsCreative(creative);
        } else if (creative instanceof CompanionCreative) {
            contains = mCompanionAds.containsCreative(creative);
        }

        return contains;
    }

    /**
     * Test if the Advert contains a specific IndustryIcon.
     * <p>
     *
     * @param industryIcon
     *            The industry icon.
     * @return TRUE if present.
     */
    boolean containsIcon(final IndustryIcon industryIcon) {
        return mLinearCreative.getIndustryIcons().contains(industryIcon);
    }

    /**
     * Return an advert's viewable impressions (tracking reports).
     * <p>
     *
     * @return The map.
     */
    Map<String, TrackingReport> getViewableImpressions() {
        return Collections.unmodifiableMap(mViewableImpressions);
    }

    /**
     * This returns the scheduled collection of linear tracking events for the advert.
     * <p>
     *
     * @return The tracking schedule, empty if none.
     */
    Map<Integer, String> getTrackingSchedule() {
        return Collections.unmodifiableMap(mTrackingSchedule);
    }

    /**
     * Return a linear tracking report by the alias of the tracking url.
     * <p>
     *
     * @param alias
     *            The tracking event.
     * @return The report.
     */
    TrackingReport getTrackingReportLinear(final String alias) {
        return mLinearCreative.getTrackingReport(alias);
    }

    /**
     * Return a non-linear tracking report by the alias of the tracking url.
     * <p>
     *
     * @param alias
     *            The tracking event.
     * @return The report.
     */
    TrackingReport getTrackingReportNonLinear(final String alias) {
        return mNonLinearAds.getTrackingReport(alias);
    }

    /**
     * Return a list of trackable reports by alias that are part of the advert.
     * <p>
     *
     * @param alias
     *            The tracking event.
     * @return The unmodifiable list.
     */
    List<TrackingReport> getTrackingReports(final String alias) {

        final List<TrackingReport> trackingReports = new ArrayList<TrackingReport>();

        // The linear report comes first, then the non-linear one; each is added only if present.
        TrackingReport tracking = (mLinearCreative == null) ? null : mLinearCreative.getTrackingReport(alias);
        if (tracking != null) {
            trackingReports.add(tracking);
        }

        tracking = mNonLinearAds.getTrackingReport(alias);
        if (tracking != null) {
            trackingReports.add(tracking);
        }

        return Collections.unmodifiableList(trackingReports);
    }

    /**
     * Provides postParse advert provisioning. Should be called post advert parsing.
     * <p>
     *
     * @param broker
     *            The broker for accessing properties and firing reports.
     */
    void postParse(final AnalyticBroker broker) {

        // The broker must be set before the verification callbacks, prefetching and event handlers
        // use it. Until postParse runs, the event handlers only log a warning.
        mBroker = broker;

        // Process verifications and make available any custom event data
        for (final AdVerification verification : mAdVerifications) {
            verification.postParse(mBroker,
                    type -> addMacroSubstitution("REASON", String.valueOf(type.getPayload())));
        }

        // Only linear adverts get a position-based tracking schedule.
        if (!mNonLinear) {
            // Populate scheduled tracking when linear

            // preset schedule holds in them a proportion of stream dur
            addTrackingScheduleEntry("loaded", 0);
            addTrackingScheduleEntry("start", 0);
            addTrackingScheduleEntry("firstQuartile", 0.25);
            addTrackingScheduleEntry("midpoint", 0.5);
            addTrackingScheduleEntry("thirdQuartile", 0.75);
            addTrackingScheduleEntry("complete", 1.0);

            // Now iterate over the VAST tracking reports and add any progress tracking events to
            // the schedule.
            final Map<String, TrackingReport> trackingMap = mLinearCreative.getTrackingMap();
            for (final Map.Entry<String, TrackingReport> entry : trackingMap.entrySet()) {
                // Progress events are added after the quartiles, so one that falls on an occupied
                // position is shifted 1 ms later and does not replace the quartile.
                if (entry.getKey().contains("progress")) {
                    final double proportion = getProportion(entry);
                    // A negative proportion means the progress offset was malformed, so that event
                    // is skipped.
                    if (proportion >= 0) {
                        addTrackingScheduleEntry(entry.getKey(), proportion);
                    }
                }
            }

        }

        mNonLinearAds.postParse();

        // create interactive creative when unique ad info is available
        if (mLinearCreative != null) {
            // The interactive creative is built after the non-linear ads' postParse, so it sees
            // their processed creatives.
            mLinearCreative.initialiseInteractiveCreative(mNonLinearAds.getNonLinearCreatives());
        }

        prefetchResources(mBroker.getSessionProperties());

        // The advert becomes active only after all provisioning is done.
        mActive = true;
    }

    /**
     * Remove a scheduled event from advert.
     * <p>
     *
     * @param key
     *            The schedule event to remove.
     */
    void removeFromTrackingSchedule(final int key) {
        mTrackingSchedule.remove(key);
    }

    /**
     * Remove the tracking schedule for this advert.
     */
    void removeTrackingSchedule() {
        mTrackingSchedule.clear();
    }

    /**
     * Sets the ad to be not active.
     * <p>
     * Marks the end of the inserted ad (linear or non linear) playback event.
     * <p>
     */
    void setInactive() {
        mActive = false;
    }

    /*
     * Build a string representation of a Map containing keys of type String and values of TrackingReport.
     */
    private static String buildMapString(final Map<String, TrackingReport>viewableTracking) {

        final StringBuilder strBuilder = new StringBuilder();
        if (viewableTracking.size() > 0) {
            for (final Map.Entry<String, TrackingReport> entry : viewableTracking.entrySet()) {
                strBuilder.append(CustomStringBuilder.toIndentedString("\n " + entry.toString()));
            }
        } else {
            strBuilder.append("NONE");
        }
        return strBuilder.toString();
    }

    /*
     * Extract the proportion represented by a progress tracking event. The entry key has the form
     * progress-offset, where the offset is a percentage or a time string. Returns a negative value if malformed.
     */
    private double getProportion(final Map.Entry<String, TrackingReport> entry) {

        double proportion = -1;

        // Keys are expected as "progress-<offset>". A key with any other number of dashes is
        // rejected.
        final String parts[] = entry.getKey().split("-");

        if (parts.length != 2) {
            YoLog.w(Constant.getLogTag(), "Badly formed progress event in VAST/VMAP:" + entry.getKey());
        } else {
            if (parts[1].contains("%")) {
                // Percentage
                final String prog = parts[1].substring(0, parts[1].length() - 1);
                final Double percentage = ConversionUtils.toDouble(prog);
                if (percentage != null) {
                    proportion = (percentage) / 100;
                }
                // An unparseable percentage leaves the proportion at -1, and that is what triggers
                // this warning.
                if (proportion < 0) {
                    YoLog.w(Constant.getLogTag(), "Badly formed percentage string in VAST/VMAP:" + parts[1]);
                }
            } else {
                // Absolute time
                proportion = ((double) ConversionUtils.timeStringtoMillis(parts[1])) / mLinearCreative.getDuration();
            }
        }
        return proportion;
    }

    /*
     * Adds a tracking schedule entry at the specified proportion of the ad duration.
     */
    private void addTrackingScheduleEntry(final String name, final double proportion) {

        // The fraction is truncated to whole milliseconds. For example, 0.25 of 30001 ms gives
        // 7500.
        int key = (int) (proportion * mLinearCreative.getDuration());

        // Schedule keys must be unique, so a clashing event moves forward 1 ms at a time until it
        // finds a free slot, rather than overwriting the existing event.
        while (mTrackingSchedule.containsKey(key)) {

            key++;
        }
        mTrackingSchedule.put(key, name);

    }

    /*
     * Prefetch all nonlinear and companion creative resources.
     */
    private void prefetchResources(final Session.SessionProperties sessionProperties) {

        // initiate pre-fetching of all nonlinear, companion resources
        if (sessionProperties.getPrefetchResources()) {
            mNonLinearAds.prefetchResources(sessionProperties.getResourceTimeout());
            mCompanionAds.prefetchResources(sessionProperties.getResourceTimeout());
        }
    }

    /**
     * Test whether the advert was truncated by an early return.
     *
     * @return boolean - truncation check.
     */
    boolean isTruncated() {
        return mEarlyReturn;
    }

    @Override
    public boolean isValid() {
        // A non-linear advert is valid only when it has no linear creative. A linear advert needs
        // both a linear creative and a media identifier.
        return (mNonLinear) ? (mLinearCreative == null)
                : (!TextUtils.isEmpty(mMediaIdentifier) && (mLinearCreative != null));
    }

    @Override
    public void onViewableEvent(final ViewableEvent viewableEvent) {
        if (mBroker == null) {
            YoLog.w(Constant.getLogTag(), "Warning : AnalyticBroker is null - can't fire ViewableEvent");
        } else {
            // firing of a viewable impression event
            final String key = mViewableEventMap.get(viewableEvent);
            final TrackingReport viewable = mViewableImpressions.get(key);
            if (viewable != null) {
                mBroker.fireTrackingReport(viewable);
            }
        }
    }

    @Override
    public void onErrorEvent(final int errorCode) {
        if (mBroker == null) {
            YoLog.w(Constant.getLogTag(), "Warning : AnalyticBroker is null - can't signal ErrorEvent");
        } else  {
            // firing of an errorCode event
            if (mErrors != null) { // Error nodes are optional
                // The ERRORCODE macro is set only for positive codes. Otherwise any earlier value
                // stays in place.
                if (errorCode > 0) { // Macro substitution
                    addMacroSubstitution("ERRORCODE", Integer.toString(errorCode));
                }
                mBroker.fireTrackingReport(mErrors);
            }
        }
    }

    @Override
    public void onImpressionEvent() {
        if (mBroker == null) {
            YoLog.w(Constant.getLogTag(), "Warning : AnalyticBroker is null - can't signal ImpressionEvent");
        } else if (!mNonLinear) {
            // only valid if an advert is nonlinear
            YoLog.w(Constant.getLogTag(), "Warning : Advert is not nonlinear - can't signal ImpressionEvent");
        } else {
            // Get a copy of the impression report, without consuming it, and fire it.
            final TrackingReport impression = getImpressions(false);
            if (impression != null) {
                mBroker.fireTrackingReport(impression);
            }
        }
    }
}
