/*
 * Builds readable one-line text summaries of a Cast RemoteMediaClient's player state, timing,
 * current ad break status and the ad breaks and clips in its media info, plus time-unit
 * conversions. The client overload drives the rest: it appends timing and ad fields, then
 * delegates to the player-state, AdBreakStatus and AdBreakInfo overloads for nested parts. Every
 * method is static and keeps no state.
 */
package com.telrorix.connect.ads;

import com.google.android.gms.cast.AdBreakClipInfo;
import com.google.android.gms.cast.AdBreakInfo;
import com.google.android.gms.cast.AdBreakStatus;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.List;
import java.util.Objects;

public class CastAdsUtil {

    private CastAdsUtil() {
        // Utility class.
    }

    /**
     * A null client yields a fixed placeholder. Without MediaInfo the output ends after the ad
     * status, so breaks and clips appear only once media is loaded.
     */
    public static String toString(RemoteMediaClient client) {
        if (client == null) {
            return "client-not-ready";
        }

        final boolean live = client.isLiveStream();
        // For live streams, start and end come from the approximate seekable window, so dur is
        // that window's length. For other streams, start stays 0 and dur equals the stream
        // duration: a 90000 ms stream gives start=0.0, end=90.0, dur=90.0.
        long startMs = 0;
        if (live) {
            startMs = client.getApproximateLiveSeekableRangeStart();
        }
        long endMs;
        if (live) {
            endMs = client.getApproximateLiveSeekableRangeEnd();
        } else {
            endMs = client.getStreamDuration();
        }

        StringBuilder builder = new StringBuilder();
        builder.append("Client{")
                .append(CastAdsUtil.toString(client.getPlayerState()));

        // Time.
        builder
                .append(", live=").append(live)
                .append(", start=").append(msToS(startMs))
                .append(", end=").append(msToS(endMs))
                .append(", pos=").append(msToS(client.getApproximateStreamPosition()))
                .append(", dur=").append(msToS(endMs - startMs))
        ;

        // Ad.
        builder
                .append(", ad=(")
                .append(client.isPlayingAd())
                .append(", posC=").append(msToS(client.getApproximateAdBreakClipPositionMs()))
                .append(")}")
        ;

        final MediaStatus mediaStatus = client.getMediaStatus();
        // Either the media status or its ad break status may be absent, and the AdStatus part is
        // then omitted.
        final AdBreakStatus adStatus = mediaStatus == null ? null : mediaStatus.getAdBreakStatus();
        if (adStatus != null) {
            builder.append(", ").append(toString(adStatus));
        }

        final MediaInfo mediaInfo = client.getMediaInfo();
        if (mediaInfo == null) {
            return builder.toString();
        }

        final List<AdBreakInfo> breaks = mediaInfo.getAdBreaks();
        final int breakCount = breaks == null ? 0 : breaks.size();
        // breakTotal is how many breaks are printed in full at each end, at most two. With 5
        // breaks, indexes 0 and 1 are printed, index 2 is summarised as "ignore 1", and indexes 3
        // and 4 are printed. With 3 breaks there is no summary.
        final int breakTotal = Math.min(2, breakCount);
        builder.append(", Breaks{count=").append(breakCount);
        for (int i = 0; i < breakTotal; i++) {
            builder.append(", ").append(toString(breaks.get(i)));
        }
        // Middle breaks are summarised; only the first and last ones are printed in full.
        if (breakCount > 2 * breakTotal) {
            builder.append(", ...... ignore ").append(breakCount - 2 * breakTotal).append(" breaks [");
            for (int i = breakTotal; i < breakCount - breakTotal; i++) {
                final AdBreakInfo emb = breaks.get(i);
                // Each summarised break shows w if watched or a otherwise, then its start and
                // duration in seconds.
                builder.append(i == breakTotal ? "(" : ", (")
                        .append(emb.isWatched() ? 'w' : 'a')
                        .append(", ").append(msToS(emb.getPlaybackPositionInMs()))
                        .append(", ").append(msToS(emb.getDurationInMs()))
                        .append(")");
            }
            builder.append("] ......");
        }
        // Starting at the larger of breakTotal and breakCount - breakTotal stops short lists from
        // repeating breaks. With 3 breaks, this loop starts at max(2, 1) = 2.
        for (int i = Math.max(breakTotal, breakCount - breakTotal); i < breakCount; i++) {
            builder.append(", ").append(toString(breaks.get(i)));
        }

        List<AdBreakClipInfo> ads = mediaInfo.getAdBreakClips();
        final int adCount = ads == null ? 0 : ads.size();
        builder.append("}, Ads{count=").append(adCount);
        for (int i = 0; i < adCount; i++) {
        }
        builder.append("}");

        return builder.toString();
    }

    /**
     * Maps MediaStatus player-state constants to short labels; any other value reads "unknown".
     */
    public static String toString(int state) {
        switch (state) {
            case MediaStatus.PLAYER_STATE_BUFFERING: return "buffer";
            case MediaStatus.PLAYER_STATE_IDLE: return "idle";
            case MediaStatus.PLAYER_STATE_PAUSED: return "paused";
            case MediaStatus.PLAYER_STATE_PLAYING: return "playing";
            default: return "unknown";
        }
    }

    /**
     * Null gives an empty string. posB is the time into the whole break and posC the time into the
     * current clip.
     */
    public static String toString(AdBreakStatus status) {
        if (status == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("AdStatus{break=")
                .append(status.getBreakId())
                .append(", posB=").append(msToS(status.getCurrentBreakTimeInMs()))
                .append(", clip=").append(status.getBreakClipId())
                .append(", posC=").append(msToS(status.getCurrentBreakClipTimeInMs()))
                .append("}");

        return builder.toString();
    }

    /**
     * active is the inverse of the watched flag, and ads counts the clip ids the break lists.
     */
    public static String toString(AdBreakInfo ad) {
        if (ad == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        final String rc = "Break{";
        builder.append(rc).append("id=").append(ad.getId())
                .append(", dur=").append(msToS(ad.getDurationInMs()))
                .append(", start=").append(msToS(ad.getPlaybackPositionInMs()))
                .append(", active=").append(!ad.isWatched())
                .append(", ads=").append(ad.getBreakClipIds().length)
                .append("}");

        return builder.toString();
    }

    public static String toString(AdBreakClipInfo info) {
        StringBuilder builder = new StringBuilder();
        builder.append("Ad{id=").append(info.getId())
                .append(", dur=").append(msToS(info.getDurationInMs()))
                .append(", skip=").append(msToS(info.getWhenSkippableInMs()))
                .append("}");

        return builder.toString();
    }

    /**
     * Two nulls compare equal; a null and a non-null do not.
     */
    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /**
     * Float division, so 2500000 us gives 2.5 s.
     */
    public static float usToS(long timeUs) {
        return (float) timeUs / 1e6f;
    }

    public static float msToS(long timeMs) {
        return timeMs / 1e3f;
    }

    public static long msToUs(long timeMs) {
        return timeMs * 1000L;
    }

    /**
     * Integer division truncates, so 1999 us gives 1 ms.
     */
    public static long usToMs(long timeUs) {
        return timeUs / 1000L;
    }
}
