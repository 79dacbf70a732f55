package com.alletec.doris.sdk.playback;

import android.net.Uri;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.media3.common.MimeTypes;

import com.alletec.doris.sdk.playback.internal.HttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Where the platform API lives (base, beacon, detail, adjacency and description URLs, from
 * platform-api.properties, each key overridable by a "doris."-prefixed system property), and how
 * its answers are read: which stream to play, which ad provider serves it, and the v5 detail
 * mapped to the v4 shape.
 */
public final class PlaybackServicePolicy {
    private static final String CONFIG = "platform-api.properties";
    private static final String WIDEVINE = "com.widevine.alpha";
    /**
     * Loaded once, on first need, under the class lock taken by get().
     */
    private static Properties config;

    private PlaybackServicePolicy() {
    }

    /**
     * A doris.<key> system property wins over the file and is read on every call. A missing
     * resource file gives an empty set, so every key without an override then throws as absent.
     */
    private static synchronized String get(String key) {
        String override = System.getProperty("doris." + key);
        if (override != null) return override;
        if (config == null) {
            config = new Properties();
            // The name is relative, so the file is looked up in this class's package.
            try (InputStream in = PlaybackServicePolicy.class.getResourceAsStream(CONFIG)) {
                if (in != null) config.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("Unreadable " + CONFIG, e);
            }
        }
        String value = config.getProperty(key);
        if (value == null) throw new IllegalStateException("No " + key + " in " + CONFIG);
        return value;
    }

    /**
     * Null becomes an empty value, so its placeholder is still removed from the template.
     */
    private static String enc(@Nullable String value) {
        return value == null ? "" : Uri.encode(value);
    }

    public static String getBaseUrl(ApiConfig.Env env) {
        return get("base." + env.name());
    }

    public static String getBeaconUrl(ApiConfig.Env env) {
        return get("beacon." + env.name());
    }

    public static String getVideoDetailUrl(int version, boolean isLive, int id, String baseUrl) {
        // The placeholders {base}, {version} and {id} are replaced. For example, version 5 and id
        // 12 turn {base}/v{version}/{id} into <base>/v5/12.
        return get(isLive ? "path.live" : "path.vod").replace("{base}", baseUrl)
                .replace("{version}", String.valueOf(version)).replace("{id}", String.valueOf(id));
    }

    public static String getAdjacentUrl(String assetId, String playlistId, String category, String sort, int amount,
                                        ApiConfig.Env env) {
        return get("path.adjacent").replace("{base}", getBaseUrl(env)).replace("{playlist}", enc(playlistId))
                .replace("{asset}", enc(assetId)).replace("{category}", enc(category)).replace("{sort}", enc(sort))
                .replace("{amount}", String.valueOf(amount));
    }

    public static String getDescriptionUrl(boolean isLive, int id, String realm, ApiConfig.Env env) {
        return get("description").replace("{realm}", enc(realm)).replace("{type}", isLive ? "live" : "vod")
                .replace("{id}", String.valueOf(id));
    }

    public static String getLivePlayerUrlCallback(HttpResponse.LiveData liveData) {
        return liveData.playerUrlCallback;
    }

    /**
     * What this device can play, sent with v5 detail requests: Widevine-protected and clear HLS
     * and DASH with AVC video and AAC audio.
     */
    public static HttpResponse.MediaCapabilities getMediaCapabilities() {
        String[] protocols = {HttpResponse.Protocol.HLS.name(), HttpResponse.Protocol.DASH.name()};
        String[] audio = {"mp4a.40.2"};
        String[] video = {"avc1"};
        return new HttpResponse.MediaCapabilities(new HttpResponse.MediaCapability[]{
                new HttpResponse.MediaCapability(WIDEVINE, "SW_SECURE_CRYPTO", protocols, audio, new String[]{"cenc", "cbcs"}, video),
                new HttpResponse.MediaCapability(protocols, audio, video),
        });
    }

    /**
     * The stream to play and its MIME type: DASH first, then HLS with Widevine, then clear HLS;
     * null when there is none.
     */
    @Nullable
    public static Pair<String, HttpResponse.PlaybackData> getPreferredPlayback(@Nullable HttpResponse.VodStreamInfo stream) {
        if (stream == null) return null;
        // VOD streams come as arrays; the first non-empty entry of each array stands for its kind.
        return preferred(first(stream.dash), first(stream.hlsWidevine), first(stream.hls));
    }

    @Nullable
    public static Pair<String, HttpResponse.PlaybackData> getPreferredPlayback(@Nullable HttpResponse.LiveStreamInfo stream) {
        if (stream == null) return null;
        return preferred(stream.dash, stream.hlsWidevine, stream.hls);
    }

    @Nullable
    private static HttpResponse.PlaybackData first(@Nullable HttpResponse.PlaybackData[] data) {
        if (data == null) return null;
        for (HttpResponse.PlaybackData d : data) {
            if (!HttpResponse.PlaybackData.isEmpty(d)) return d;
        }
        return null;
    }

    @Nullable
    private static Pair<String, HttpResponse.PlaybackData> preferred(@Nullable HttpResponse.PlaybackData dash,
                                                                     @Nullable HttpResponse.PlaybackData hlsWidevine,
                                                                     @Nullable HttpResponse.PlaybackData hls) {
        // This order decides what plays: DASH beats Widevine HLS, which beats clear HLS.
        if (!HttpResponse.PlaybackData.isEmpty(dash)) return Pair.create(MimeTypes.APPLICATION_MPD, dash);
        if (!HttpResponse.PlaybackData.isEmpty(hlsWidevine)) return Pair.create(MimeTypes.APPLICATION_M3U8, hlsWidevine);
        if (!HttpResponse.PlaybackData.isEmpty(hls)) return Pair.create(MimeTypes.APPLICATION_M3U8, hls);
        return null;
    }

    /**
     * The ad provider of a stream and its provider type: from the first ad unit that names one
     * (API v5, or the video's ad configuration), else from the stream's ads (v4); null when the
     * stream has no ads.
     */
    @Nullable
    public static kotlin.Pair<String, String> getAdsProviders(int apiVersion, @Nullable HttpResponse.AdUnit[] adUnits,
                                                              HttpResponse.PlaybackData playbackData) {
        if (adUnits != null) {
            for (HttpResponse.AdUnit unit : adUnits) {
                // A unit with only a provider type also gives that type's name as the provider.
                if (unit != null && (unit.adProvider != null || unit.providerType != null)) {
                    String type = unit.providerType != null ? unit.providerType.name() : null;
                    return new kotlin.Pair<>(unit.adProvider != null ? unit.adProvider : type, type);
                }
            }
        }
        // The v4 ad data is read only when no ad unit named a provider or a type.
        if (apiVersion < 5 && playbackData.ads != null) {
            return new kotlin.Pair<>(playbackData.ads.provider, playbackData.ads.providerType);
        }
        return null;
    }

    /**
     * The manifest URL with the ad parameters of the provider's ad unit added to its query.
     */
    public static String getDirectManifestAdUrl(@Nullable String adProvider, String videoUrl,
                                                @Nullable HttpResponse.AdUnit[] adUnits) {
        if (adUnits == null) return videoUrl;
        Uri.Builder url = Uri.parse(videoUrl).buildUpon();
        for (HttpResponse.AdUnit unit : adUnits) {
            if (unit == null || unit.adManifestParams == null) continue;
            // A unit naming another provider is passed over. A unit naming none matches, and so
            // does every unit when adProvider is null.
            if (adProvider != null && unit.adProvider != null && !adProvider.equalsIgnoreCase(unit.adProvider)) continue;
            for (Map<String, String> params : unit.adManifestParams) {
                if (params == null) continue;
                for (Map.Entry<String, String> param : params.entrySet()) url.appendQueryParameter(param.getKey(), param.getValue());
            }
            // Only the first matching unit's parameters are used. They are appended to the query,
            // not put in place of existing ones.
            break;
        }
        return url.build().toString();
    }

    /**
     * The v5 VOD detail in the shape of v4: the inline streams sorted by protocol and DRM.
     */
    public static PlaybackResponse.VodDetail fromVodDataV5(HttpResponse.VodDataV5 data) {
        List<HttpResponse.PlaybackData> hls = new ArrayList<>();
        List<HttpResponse.PlaybackData> hlsWidevine = new ArrayList<>();
        List<HttpResponse.PlaybackData> dash = new ArrayList<>();
        sort(data.streams, hls, hlsWidevine, dash);
        HttpResponse.VodStreamInfo stream = new HttpResponse.VodStreamInfo(array(hls), array(hlsWidevine), array(dash),
                data.annotations, data.watermark, data.skipMarkers);
        return new PlaybackResponse.VodDetail(5, data, stream);
    }

    /**
     * The v5 live detail in the shape of v4: the first stream of each protocol and DRM.
     */
    public static PlaybackResponse.LiveDetail fromLiveDataV5(HttpResponse.LiveDataV5 data) {
        List<HttpResponse.PlaybackData> hls = new ArrayList<>();
        List<HttpResponse.PlaybackData> hlsWidevine = new ArrayList<>();
        List<HttpResponse.PlaybackData> dash = new ArrayList<>();
        sort(data.streams, hls, hlsWidevine, dash);
        // Live keeps one stream per kind: the first non-empty one.
        HttpResponse.LiveStreamInfo stream = new HttpResponse.LiveStreamInfo(data.id, first(array(hls)),
                first(array(hlsWidevine)), first(array(dash)));
        return new PlaybackResponse.LiveDetail(5, data, stream);
    }

    /**
     * A stream counts as DASH by its protocol, or, when the protocol is absent, by .mpd in its
     * URL. Any other stream with DRM data goes to the Widevine HLS list. Each list keeps the
     * response order.
     */
    private static void sort(@Nullable HttpResponse.PlaybackData[] streams, List<HttpResponse.PlaybackData> hls,
                             List<HttpResponse.PlaybackData> hlsWidevine, List<HttpResponse.PlaybackData> dash) {
        if (streams == null) return;
        for (HttpResponse.PlaybackData s : streams) {
            if (s == null) continue;
            boolean isDash = s.protocol == HttpResponse.Protocol.DASH
                    || (s.protocol == null && s.url != null && s.url.contains(".mpd"));
            if (isDash) dash.add(s);
            else if (s.drm != null) hlsWidevine.add(s);
            else hls.add(s);
        }
    }

    private static HttpResponse.PlaybackData[] array(List<HttpResponse.PlaybackData> list) {
        return list.toArray(new HttpResponse.PlaybackData[0]);
    }
}
