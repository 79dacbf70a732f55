package com.velnodex.admanagement.internal;

import com.velnodex.admanagement.AdBreak;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * What a master playlist or manifest tells a live session: where to play from, where to poll for
 * analytics and where to poll while paused.
 */
public class PlaylistPayload {

    private final String mLocation;
    private final String mAnalyticUrl;
    private final String mPauseUrl;
    private final String mSessionIdentifier;

    public PlaylistPayload(String location, String analyticUrl, String pauseUrl,
                           String sessionIdentifier) {
        mLocation = location;
        mAnalyticUrl = analyticUrl;
        mPauseUrl = pauseUrl;
        mSessionIdentifier = sessionIdentifier;
    }

    public String getLocation() {
        return mLocation;
    }

    public String getAnalyticUrl() {
        return mAnalyticUrl;
    }

    public String getPauseUrl() {
        return mPauseUrl;
    }

    public String getSessionIdentifier() {
        return mSessionIdentifier;
    }

    /** A playlist carries no ad breaks; an analytic payload does. */
    public List<AdBreak> getLinearAdBreaks() {
        return Collections.emptyList();
    }

    public List<AdBreak> getNonLinearAdBreaks() {
        return Collections.emptyList();
    }

    public List<AdBreak> getDisplayAdBreaks() {
        return Collections.emptyList();
    }

    public Date getPdtInitial() {
        return null;
    }

    public Date getPdtStart() {
        return null;
    }

    public Date getPdtEnd() {
        return null;
    }

    /** @return the absolute time of the last early return, or 0 */
    public long getEarlyReturn() {
        return 0;
    }

    public boolean hasAdBreaks() {
        return !getLinearAdBreaks().isEmpty() || !getNonLinearAdBreaks().isEmpty()
                || !getDisplayAdBreaks().isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PlaylistPayload other = (PlaylistPayload) o;
        return Objects.equals(mLocation, other.mLocation)
                && Objects.equals(mAnalyticUrl, other.mAnalyticUrl)
                && Objects.equals(mPauseUrl, other.mPauseUrl)
                && Objects.equals(mSessionIdentifier, other.mSessionIdentifier);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mLocation, mAnalyticUrl, mPauseUrl, mSessionIdentifier);
    }

    @Override
    public String toString() {
        return "PlaylistPayload [location:" + mLocation + ", analytics:" + mAnalyticUrl
                + ", pause:" + mPauseUrl + ", session:" + mSessionIdentifier + "]";
    }
}
