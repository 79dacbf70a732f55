package com.velnodex.admanagement.internal;

import android.text.TextUtils;

import com.velnodex.admanagement.AdBreak;
import com.velnodex.admanagement.AnalyticParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A parsed VMAP document: the stream it describes and its ad breaks. Two payloads are equal when
 * they were parsed from the same bytes.
 */
public class AnalyticPayload extends PlaylistPayload {

    private final byte[] mData;
    private final List<AdBreak> mLinearAdBreaks;
    private final List<AdBreak> mNonLinearAdBreaks;
    private final List<AdBreak> mDisplayAdBreaks;
    private final AnalyticParser.StreamData mStreamData;
    private final long mEarlyReturn;

    public AnalyticPayload(AnalyticParser.AnalyticHandler handler, byte[] data) {
        // The location, analytics and pause URLs are null, because a VMAP payload takes only the
        // session identifier from the playlist fields.
        super(null, null, null, handler.getStreamData().getSessionIdentifier());
        // The raw bytes are kept only for equals and hashCode.
        mData = data;
        // Copies taken here mean that later parser work cannot change a payload already delivered;
        // callers also cannot modify the lists.
        mLinearAdBreaks = Collections.unmodifiableList(new ArrayList<>(handler.mLinearAdBreaks));
        mNonLinearAdBreaks = Collections.unmodifiableList(new ArrayList<>(handler.mNonLinearAdBreaks));
        mDisplayAdBreaks = Collections.unmodifiableList(new ArrayList<>(handler.mDisplayAdBreaks));
        mStreamData = handler.getStreamData();
        mEarlyReturn = handler.getEarlyReturn();
    }

    @Override
    public List<AdBreak> getLinearAdBreaks() {
        return mLinearAdBreaks;
    }

    @Override
    public List<AdBreak> getNonLinearAdBreaks() {
        return mNonLinearAdBreaks;
    }

    @Override
    public List<AdBreak> getDisplayAdBreaks() {
        return mDisplayAdBreaks;
    }

    @Override
    public Date getPdtInitial() {
        return mStreamData.getPdtInitial();
    }

    @Override
    public Date getPdtStart() {
        return mStreamData.getPdtStart();
    }

    @Override
    public Date getPdtEnd() {
        return mStreamData.getPdtEnd();
    }

    @Override
    public long getEarlyReturn() {
        return mEarlyReturn;
    }

    public String getHostNode() {
        return mStreamData.getHostNode();
    }

    public String getHostSuffix() {
        return mStreamData.getHostSuffix();
    }

    public int getStreamDuration() {
        return mStreamData.getDuration();
    }

    /**
     * @return true if a linear break still waits for its adverts
     */
    public boolean hasPlaceholderAdBreak() {
        for (AdBreak adBreak : mLinearAdBreaks) {
            if (adBreak.isPlaceholder()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A VOD payload must name the stream: its host, its path and a duration.
     */
    public boolean isValid() {
        // TextUtils.isEmpty treats null and empty alike, and a duration of zero or below fails.
        return !TextUtils.isEmpty(getHostNode()) && !TextUtils.isEmpty(getHostSuffix())
                && getStreamDuration() > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Equality covers the bytes only, so documents that parse alike but differ in whitespace
        // are unequal. SessionLive relies on this to drop repeated poll answers.
        return Arrays.equals(mData, ((AnalyticPayload) o).mData);
    }

    @Override
    public int hashCode() {
        // Hashes the same bytes that equals compares.
        return Arrays.hashCode(mData);
    }

    @Override
    public String toString() {
        return toString(false);
    }

    /**
     * @param verbose true to list every break in full
     * @return the description
     */
    public String toString(boolean verbose) {
        // The host node and suffix are joined with no separator.
        StringBuilder b = new StringBuilder("AnalyticPayload [session:").append(getSessionIdentifier())
                .append(", host:").append(getHostNode()).append(getHostSuffix())
                .append(", duration:").append(getStreamDuration())
                .append(", linear:").append(mLinearAdBreaks.size())
                .append(", nonlinear:").append(mNonLinearAdBreaks.size())
                .append(", display:").append(mDisplayAdBreaks.size())
                .append(", earlyReturn:").append(mEarlyReturn).append(']');
        if (verbose) {
            for (AdBreak adBreak : mLinearAdBreaks) {
                b.append('\n').append(adBreak);
            }
            for (AdBreak adBreak : mNonLinearAdBreaks) {
                b.append('\n').append(adBreak);
            }
            for (AdBreak adBreak : mDisplayAdBreaks) {
                b.append('\n').append(adBreak);
            }
        }
        return b.toString();
    }
}
