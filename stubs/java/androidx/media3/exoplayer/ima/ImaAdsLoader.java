/*
 * Stand-in for media3's IMA extension ImaAdsLoader (androidx.media3:media3-exoplayer-ima), which is not
 * served. IMA plays its ads through a WebView that does not run here, so this loader does the part the
 * player needs of it itself: it fetches the ad tag (a VMAP answer with inline VAST ads), reads each ad
 * break's time offset and the media file and duration of each of its linear ads, and hands the player
 * an AdPlaybackState with those ad groups: the ads play as ad periods and the breaks stand on the time
 * line. An ad tag that cannot be loaded or read is reported to the ad error listener as an IMA load
 * error, and the content plays without ads. IMA's own ad events (started, quartiles...) come from its
 * WebView player and are not raised here. Only the members the player's IMA extension calls are here.
 */
package androidx.media3.exoplayer.ima;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public final class ImaAdsLoader implements AdsLoader {

    public static final class Builder {
        private AdErrorEvent.AdErrorListener adErrorListener;

        public Builder(Context context) {
        }

        /** IMA's ad events come from its WebView player, which does not run here. */
        public Builder setAdEventListener(AdEvent.AdEventListener adEventListener) {
            return this;
        }

        public Builder setAdErrorListener(AdErrorEvent.AdErrorListener adErrorListener) {
            this.adErrorListener = adErrorListener;
            return this;
        }

        /** The settings (the ad language) go to IMA's ad UI, which does not run here. */
        public Builder setImaSdkSettings(ImaSdkSettings imaSdkSettings) {
            return this;
        }

        public ImaAdsLoader build() {
            return new ImaAdsLoader(adErrorListener);
        }
    }

    /** One linear ad of a break: its media file and its duration. */
    private static final class LinearAd {
        final String mediaUri;
        final long durationUs;

        LinearAd(String mediaUri, long durationUs) {
            this.mediaUri = mediaUri;
            this.durationUs = durationUs;
        }
    }

    private final AdErrorEvent.AdErrorListener adErrorListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdPlaybackState adPlaybackState = AdPlaybackState.NONE;
    private EventListener eventListener;
    private boolean released;

    private ImaAdsLoader(AdErrorEvent.AdErrorListener adErrorListener) {
        this.adErrorListener = adErrorListener;
    }

    /**
     * The player is ignored here; IMA's own ads loader keeps it and refuses to start until one was
     * set.
     */
    @Override
    public void setPlayer(Player player) {
    }

    @Override
    public void release() {
        released = true;
        eventListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The content types are ignored here; IMA's own ads loader hands them to IMA as the ad media
     * MIME types it accepts.
     */
    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
                      AdViewProvider adViewProvider, EventListener eventListener) {
        this.eventListener = eventListener;
        // A state read once is handed back for any later start, whatever its adsId; IMA's own ads
        // loader keeps one ad tag loader per adsId.
        if (adPlaybackState != AdPlaybackState.NONE) {
            eventListener.onAdPlaybackState(adPlaybackState);
            return;
        }
        String adTagUrl = adTagDataSpec.uri.toString();
        new Thread(() -> {
            AdPlaybackState state;
            try {
                state = readAdTag(adsId, adTagUrl);
            } catch (Exception e) {
                handler.post(() -> onLoadError(adsId, adTagUrl, e));
                return;
            }
            handler.post(() -> publish(state));
        }, "ImaAdsLoader").start();
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
        this.eventListener = null;
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup,
                                   IOException exception) {
        publish(adPlaybackState.withAdLoadError(adGroupIndex, adIndexInAdGroup));
    }

    private void publish(AdPlaybackState state) {
        if (released) return;
        adPlaybackState = state;
        if (eventListener != null) eventListener.onAdPlaybackState(state);
    }

    private void onLoadError(Object adsId, String adTagUrl, Exception cause) {
        publish(new AdPlaybackState(adsId));
        if (adErrorListener == null) return;
        AdError error = new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.FAILED_TO_REQUEST_ADS,
                "Ad tag " + adTagUrl + " could not be read: " + cause);
        adErrorListener.onAdError(new AdErrorEvent() {
            @Override
            public AdError getError() {
                return error;
            }

            @Override
            public Object getUserRequestContext() {
                return null;
            }
        });
    }

    /** Ad groups from the VMAP answer's ad breaks, in time order, the postroll last. */
    private static AdPlaybackState readAdTag(Object adsId, String adTagUrl) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(adTagUrl).openConnection();
        Document document;
        try (InputStream in = connection.getInputStream()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().parse(in);
        } finally {
            connection.disconnect();
        }
        NodeList breaks = document.getElementsByTagNameNS("*", "AdBreak");
        List<Long> times = new ArrayList<>();
        List<List<LinearAd>> ads = new ArrayList<>();
        for (int i = 0; i < breaks.getLength(); i++) {
            Element adBreak = (Element) breaks.item(i);
            long timeUs = parseTimeOffsetUs(adBreak.getAttribute("timeOffset"));
            if (timeUs == C.TIME_UNSET) continue;
            int at = 0;
            while (at < times.size() && compareTimes(times.get(at), timeUs) <= 0) at++;
            times.add(at, timeUs);
            ads.add(at, readLinearAds(adBreak));
        }
        long[] groupTimesUs = new long[times.size()];
        for (int i = 0; i < groupTimesUs.length; i++) groupTimesUs[i] = times.get(i);
        AdPlaybackState state = new AdPlaybackState(adsId, groupTimesUs);
        for (int group = 0; group < groupTimesUs.length; group++) {
            List<LinearAd> groupAds = ads.get(group);
            if (groupAds.isEmpty()) {
                state = state.withSkippedAdGroup(group);
                continue;
            }
            long[] durationsUs = new long[groupAds.size()];
            state = state.withAdCount(group, groupAds.size());
            for (int i = 0; i < groupAds.size(); i++) {
                state = state.withAvailableAdMediaItem(group, i, MediaItem.fromUri(groupAds.get(i).mediaUri));
                durationsUs[i] = groupAds.get(i).durationUs;
            }
            state = state.withAdDurationsUs(group, durationsUs);
        }
        return state;
    }

    private static int compareTimes(long a, long b) {
        if (a == b) return 0;
        if (a == C.TIME_END_OF_SOURCE) return 1;
        if (b == C.TIME_END_OF_SOURCE) return -1;
        return Long.compare(a, b);
    }

    private static List<LinearAd> readLinearAds(Element adBreak) {
        List<LinearAd> result = new ArrayList<>();
        NodeList linears = adBreak.getElementsByTagNameNS("*", "Linear");
        for (int i = 0; i < linears.getLength(); i++) {
            Element linear = (Element) linears.item(i);
            NodeList mediaFiles = linear.getElementsByTagNameNS("*", "MediaFile");
            if (mediaFiles.getLength() == 0) continue;
            NodeList durations = linear.getElementsByTagNameNS("*", "Duration");
            long durationUs = durations.getLength() == 0 ? C.TIME_UNSET
                    : parseTimeOffsetUs(durations.item(0).getTextContent().trim());
            result.add(new LinearAd(mediaFiles.item(0).getTextContent().trim(), durationUs));
        }
        return result;
    }

    /** "start", "end" or "HH:MM:SS[.mmm]"; anything else (a percentage, a position) is left out. */
    private static long parseTimeOffsetUs(String offset) {
        if ("start".equals(offset)) return 0;
        if ("end".equals(offset)) return C.TIME_END_OF_SOURCE;
        String[] parts = offset.split(":");
        if (parts.length != 3) return C.TIME_UNSET;
        try {
            double seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
                    + Double.parseDouble(parts[2]);
            return Math.round(seconds * C.MICROS_PER_SECOND);
        } catch (NumberFormatException e) {
            return C.TIME_UNSET;
        }
    }
}
