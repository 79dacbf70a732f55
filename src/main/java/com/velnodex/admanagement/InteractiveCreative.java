package com.velnodex.admanagement;

import android.text.TextUtils;

import com.velnodex.admanagement.util.CustomStringBuilder;
import com.velnodex.admanagement.util.YoLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents the Interactive creative element.
 */

public final class InteractiveCreative implements XmlValidation, CreativeEventHandler {
    private boolean mVisible;
    private final String mSource;
    private final AnalyticBroker mBroker;
    private TrackingReport mTracking;
    private final List<VASTProperty> mProperties;
    private VASTProperty mAdParameters;
    private long mAdvertDuration;
    private List<NonLinearCreative> mNonLinearCreatives;

    InteractiveCreative(String source, List<VASTProperty> properties, AnalyticBroker broker,
                        TrackingReport tracking) {
        mSource = source;
        mProperties = properties == null ? Collections.<VASTProperty>emptyList() : properties;
        mBroker = broker;
        // The tracking report is kept only for SIMID creatives, and here it is otherwise null.
        // setTracking can still assign one later.
        if(isSIMID()) {
            mTracking = tracking;
        }
    }

    void initialise(VASTProperty adParameters, long duration,
                    List<NonLinearCreative> nonLinearCreatives) {
        mAdParameters = adParameters;
        mAdvertDuration = duration;
        // The list is rebuilt on each call. If this creative has no apiFramework, it stays empty.
        mNonLinearCreatives = new ArrayList<>();
        VASTProperty ip = getProperty("apiFramework");
        if(ip != null) {
            String frameworkKey = ip.getValue();
            for(NonLinearCreative nlc : nonLinearCreatives) {
                ip = nlc.getProperty("apiFramework");
                // A nonlinear creative is linked only when its apiFramework value equals this
                // creative's exactly. A null value on this side throws here.
                if(ip != null && ip.getValue().equals(frameworkKey)) {
                    mNonLinearCreatives.add(nlc);
                }
            }
        }
    }

    boolean isSIMID() {
        VASTProperty ip = getProperty("apiFramework");
        // The match is case-sensitive: "simid" does not count.
        return ip != null && ip.getValue().equals("SIMID");
    }

    TrackingReport getTracking() {
        return mTracking;
    }

    void setTracking(TrackingReport tracking) {
        mTracking = tracking;
    }

    /**
     * Returns the AdParameters element.
     *
     * @return The {@code VASTProperty} object.
     */
    public VASTProperty getAdParameters(){
        return mAdParameters;
    }

    /**
     * Returns the nonLinear creatives that share this creative's apiFramework.
     *
     * @return The List of {@code NonLinearCreative} objects.
     */
    public List<NonLinearCreative> getNonLinearCreatives(){
        // This is null until initialise has run.
        return mNonLinearCreatives;
    }

    /**
     * Returns the duration of the creative.
     *
     * @return The duration.
     */
    public long getAdvertDuration(){
        return mAdvertDuration;
    }

    /**
     * Returns the properties for the InteractiveCreative.
     *
     * @return The properties for the InteractiveCreative.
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
     * Returns the parsed InteractiveCreative source.
     *
     * @return the parsed InteractiveCreative source.
     */
    public String getSource(){
        return mSource;
    }

    /**
     * Determines whether this InteractiveCreative is currently visible.
     *
     * @return {@code true} if this InteractiveCreative is currently visible.
     */
    public boolean isVisible(){
        return mVisible;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("\nInteractiveCreative source:");
        b.append(mSource);
        if(!mProperties.isEmpty()) {
            b.append("\nProperties: ");
        }
        for(VASTProperty vp: mProperties) {
            b.append("\n");
            b.append(CustomStringBuilder.toIndentedString(vp));
        }
        if(mTracking != null) {
            b.append("\nTracking event: ");
            b.append(CustomStringBuilder.toIndentedString("\n " + mTracking.toString()));
        }
        return b.toString();
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(mSource);
    }

    /**
     * Fires a custom tracking report for the given URL when this creative is visible and uses SIMID.
     *
     * @param event The custom tracker URL.
     */
    @Override
    public void onTrackingEvent(String event){
        // Events that arrive while the creative is hidden are dropped with a warning.
        if(!mVisible) {
            YoLog.w(Constant.getLogTag(), "Interactive Creative is not visible");
            return;
        }
        try {
            // The URL is built only as a format check. An unparseable event string is dropped
            // before any report is sent.
            @SuppressWarnings("unused")
            URL url = new URL(event);
        } catch (MalformedURLException e) {
            YoLog.w(Constant.getLogTag(), "Invalid custom tracker URL");
            return;
        }
        // Non-SIMID creatives validate the URL but never report it.
        if(isSIMID()) {
            mBroker.fireTrackingReport(new TrackingReport("custom", event));
        }
    }

    void setDuration(long duration) {
        mAdvertDuration = duration;
    }

    @Override
    public void onClickThrough() {
        // click-throughs are not tracked here
    }

    @Override
    public void setVisible(boolean visible){

        // As with the icon, the SIMID tracking report fires once for each hidden-to-visible
        // change.
        if ( mVisible != visible ){
            mVisible = visible;

            if ( visible && this.isSIMID() ){
                if(mTracking != null) {
                    mBroker.fireTrackingReport(mTracking);
                }
            }
        }
    }
}
