/*
 * Builds compact one-line debug strings describing a Cast remote media client, its player state,
 * ad break status, ad breaks and clips. The client summary composes the per-type overloads, and
 * every time value is passed through DateTimeUtils.msToS. Long break lists are shortened so a log
 * line stays bounded in detail.
 */
package com.alletec.doris.chromecast.util;

import com.alletec.doris.utils.DateTimeUtils;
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
    }

    public static boolean areEqual(Object o1, Object o2) {
        // Null-safe comparison: two nulls are equal, and a single null is unequal to anything
        // else.
        return Objects.equals(o1, o2);
    }

    public static String toString(RemoteMediaClient remoteMediaClient) {
        if (remoteMediaClient == null) {
            // Returns a fixed marker instead of failing when no client is attached yet.
            return "client-not-ready";
        }

        StringBuilder builder = new StringBuilder();
        boolean isLive = remoteMediaClient.isLiveStream();
        // Live streams use the approximate seekable range as the window; on-demand streams use 0
        // up to the stream duration.
        long mediaStart = isLive ? remoteMediaClient.getApproximateLiveSeekableRangeStart() : 0;
        long mediaEnd = isLive ? remoteMediaClient.getApproximateLiveSeekableRangeEnd() : remoteMediaClient.getStreamDuration();
        long position = remoteMediaClient.getApproximateStreamPosition();

        builder.append("Client{").append(toString(remoteMediaClient.getPlayerState()))
                .append(", live=").append(isLive)
                .append(", start=").append(DateTimeUtils.msToS(mediaStart))
                .append(", end=").append(DateTimeUtils.msToS(mediaEnd))
                .append(", pos=").append(DateTimeUtils.msToS(position))
                .append(", dur=").append(DateTimeUtils.msToS(mediaEnd - mediaStart))
                .append(", ad=(").append(remoteMediaClient.isPlayingAd())
                .append(", posC=").append(DateTimeUtils.msToS(remoteMediaClient.getApproximateAdBreakClipPositionMs()))
                .append(")}");

        //get status
        MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
        AdBreakStatus adBreakStatus = mediaStatus == null ? null : mediaStatus.getAdBreakStatus();
        if (adBreakStatus != null) {
            builder.append(", ").append(toString(adBreakStatus));
        }

        MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();
        if (mediaInfo != null) {
            //get items
            List<AdBreakInfo> adBreaks = mediaInfo.getAdBreaks();
            int adBreaksSize = adBreaks == null ? 0 : adBreaks.size();
            // Up to two breaks at each end are printed in full.
            int curFirstCount = Math.min(2, adBreaksSize);

            builder.append(", Breaks{count=").append(adBreaksSize);
            for (int i = 0; i < curFirstCount; i++) {
                builder.append(", ").append(toString(adBreaks.get(i)));
            }

            // Breaks are compressed only when more than four exist; with seven, indices 2 to 4 are
            // listed as three short entries.
            if (adBreaksSize > curFirstCount * 2) {
                int curSkippedCount = adBreaksSize - curFirstCount * 2;
                builder.append(", ")
                        .append("...... ignore ")
                        .append(curSkippedCount)
                        .append(" breaks [");

                for (int i = curFirstCount; i < adBreaksSize - curFirstCount; i++) {
                    AdBreakInfo adBreak = adBreaks.get(i);
                    // Each compressed entry shows w for watched or a otherwise, followed by the
                    // start and duration.
                    builder.append(i == curFirstCount ? "(" : ", (")
                            .append(adBreak.isWatched() ? 'w' : 'a')
                            .append(", ").append(DateTimeUtils.msToS(adBreak.getPlaybackPositionInMs()))
                            .append(", ").append(DateTimeUtils.msToS(adBreak.getDurationInMs()))
                            .append(')');
                }
                builder.append("] ......");
            }

            // Starting at the larger of the two bounds prevents overlap with the head; with three
            // breaks it prints only index 2, and with seven it prints indices 5 and 6.
            for (int i = Math.max(curFirstCount, adBreaksSize - curFirstCount); i < adBreaksSize; i++) {
                builder.append(", ").append(toString(adBreaks.get(i)));
            }
            builder.append("}");

            List<AdBreakClipInfo> adBreakClips = mediaInfo.getAdBreakClips();
            int adBreakClipsSize = adBreakClips == null ? 0 : adBreakClips.size();
            builder.append(", Ads{count=").append(adBreakClipsSize).append("}");
        }

        return builder.toString();
    }

    public static String toString(AdBreakStatus adBreakStatus) {
        // A null status gives an empty string, so the caller's separator is the only output.
        return adBreakStatus == null ? "" : "AdStatus{break=" + adBreakStatus.getBreakId() +
                ", posB=" + DateTimeUtils.msToS(adBreakStatus.getCurrentBreakTimeInMs()) +
                ", clip=" + adBreakStatus.getBreakClipId() +
                ", posC=" + DateTimeUtils.msToS(adBreakStatus.getCurrentBreakClipTimeInMs()) + "}";
    }

    public static String toString(AdBreakInfo adBreakInfo) {
        if (adBreakInfo == null) {
            return "";
        }
        int adIdSize = adBreakInfo.getBreakClipIds().length;
        return "Break{id=" + adBreakInfo.getId() +
                ", dur=" + DateTimeUtils.msToS(adBreakInfo.getDurationInMs()) +
                ", start=" + DateTimeUtils.msToS(adBreakInfo.getPlaybackPositionInMs()) +
                ", active=" + !adBreakInfo.isWatched() +
                ", ads=" + adIdSize + "}";
    }

    public static String toString(AdBreakClipInfo adBreakClipInfo) {
        // The argument must be non-null, because its getters are called directly.
        return "Ad{id=" + adBreakClipInfo.getId() +
                ", dur=" + DateTimeUtils.msToS(adBreakClipInfo.getDurationInMs()) +
                ", skip=" + DateTimeUtils.msToS(adBreakClipInfo.getWhenSkippableInMs()) + "}";
    }

    public static String toString(int state) {
        // Labels player-state codes 1 to 4; any other value, including 0, becomes unknown.
        switch (state) {
            case 1:
                return "idle";
            case 2:
                return "playing";
            case 3:
                return "paused";
            case 4:
                return "buffer";
            default:
                return "unknown";
        }
    }
}
