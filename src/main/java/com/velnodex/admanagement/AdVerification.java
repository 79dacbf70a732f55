package com.velnodex.admanagement;

import com.velnodex.admanagement.util.CustomStringBuilder;
import com.velnodex.admanagement.util.YoLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * AdVerification contains all the information needed to perform an advertisement verification.
 */
public final class AdVerification implements XmlValidation, VerificationEventHandler {

    private final String mVendor;
    private final List<VASTProperty> mResources;
    private final Map<String, TrackingReport> mVerificationEvents;
    private final String mParameters;
    private final EventSource<Integer> mEventSourceDelegate;
    private AnalyticBroker mBroker;

    /**
     * The broker stays null until postParse, so onVerificationEvent drops events before then.
     */
    AdVerification(AnalyticParser.AdvertData data) {
        this.mVendor = data.mVerificationVendor;
        this.mResources = data.mVerificationResources;
        this.mVerificationEvents = data.mVerificationEvents;
        this.mParameters = data.mVerificationParameters;
        this.mEventSourceDelegate = new EventSource<>();
        this.mBroker = null;
    }

    /**
     * Returns the <code>String</code> indicating the domain of the script vendor
     *
     * @return Returns the <code>String</code> indicating the domain of the script vendor.
     */
    public String getVendor() {
        return mVendor;
    }

    /**
     * Returns the <code>List</code> of an {@link VASTProperty}
     *
     * @return Returns the <code>List</code> of an {@link VASTProperty}, guaranteed non null
     */
    public List<VASTProperty> getResources() {
        // This is a read-only view of mResources. isValid rejects a null or empty list.
        return Collections.unmodifiableList(mResources);
    }

    /**
     * Returns the <code>String</code> containing metadata the vendor can use for their execution
     *
     * @return Returns a <code>String</code> containing metadata the vendor can use for their execution.
     */
    public String getParameters() {
        return mParameters;
    }

    @Override
    public String toString() {
        // The events section is built first but appended after the resources. The output order is
        // vendor, resources, events, parameters.
        final StringBuilder builderVerificationEvents = new StringBuilder();
        // mVerificationEvents must be non-null here and in onVerificationEvent.
        if (mVerificationEvents.size() > 0) {
            builderVerificationEvents.append("\n - Verification events:");
            for (Map.Entry<String, TrackingReport> entry : mVerificationEvents.entrySet()) {
                builderVerificationEvents.append(CustomStringBuilder.toIndentedString("\n " + entry.toString()));
            }
        }
        final StringBuilder builder = new StringBuilder();
        builder.append("\n--- Ad Verification:")
                .append("\n - Vendor:").append(mVendor)
                .append("\n - Resources:");
        for (VASTProperty property : mResources) {
            builder.append("\n");
            builder.append(CustomStringBuilder.toIndentedString(property));
        }
        builder.append(builderVerificationEvents)
                .append("\n - VerificationParameters:")
                .append(mParameters);

        return builder.toString();
    }

    /**
     * Injects dependencies to signal Verification Events.
     */
    void postParse(final AnalyticBroker broker,
                   final EventListener<Integer> eventListener) {
        mEventSourceDelegate.addListener(eventListener);
        this.mBroker = broker;
    }

    Map<String, TrackingReport> getVerificationEvents() {
        return Collections.unmodifiableMap(mVerificationEvents);
    }

    @Override
    public boolean isValid() {
        return mVendor != null
                && mResources != null
                && !mResources.isEmpty();
    }

    @Override
    public void onVerificationEvent(String event, int time) {
        if (mBroker == null) {
            YoLog.w(Constant.getLogTag(), "Warning : AnalyticBroker is null - can't signal VerificationEvent");
            return;
        }

        // Both a broker and at least one listener are required. Without either, nothing is
        // reported, not even the tracking report.
        if (!mEventSourceDelegate.hasListeners()) {
            YoLog.w(Constant.getLogTag(), "Warning : No event listeners - can't signal VerificationEvent");
            return;
        }

        final TrackingReport report = mVerificationEvents.get(event);
        if (report != null) {
            // Listeners are notified only for times above 0, and before the report fires. A time
            // of 0 or less still fires the report.
            if (time > 0) {
                mEventSourceDelegate.notify(time);
            }
            mBroker.fireTrackingReport(report);
        }
    }
}
