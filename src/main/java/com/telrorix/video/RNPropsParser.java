/*
 * Turns the props map sent from React Native, with its "source" and "config" sub-maps, into the
 * player's SourceProperties, and also offers standalone readers for realm, overlay, tracks-policy,
 * quality, annotation and skip-marker settings. parseVideoData is the entry point: it gives up
 * early when the source map or an accepted uri scheme is missing, then calls one helper per field
 * group and feeds every result into a single SourceProperties.Builder. Most helpers accept a
 * nullable sub-map and return null, an empty list or a default when it is absent, so lookups can
 * be passed straight through. Ad parsing hands back a positional three-element array that
 * parseVideoData unpacks by index. Several helpers turn second-based values into milliseconds, and
 * nothing is kept between calls.
 */
package com.telrorix.video;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.media3.common.C;
import androidx.media3.common.endeavor.LimitedSeekRange;

import com.telrorix.shield.drm.entity.ActionToken;
import com.telrorix.util.ReadableMapUtils;
import com.telrorix.video.beacon.entity.BeaconWatchContext;
import com.telrorix.video.dorisui.overlay.config.OverlayConfig;
import com.telrorix.video.dorisui.realm.RealmConfig;
import com.alletec.doris.common.ad.AdGlobalSettings;
import com.alletec.doris.common.ad.ui.AdLabels;
import com.alletec.doris.custom.ui.SourceProperties;
import com.alletec.doris.custom.ui.entity.annotation.Annotation;
import com.alletec.doris.custom.ui.entity.marker.SkipMarker;
import com.alletec.doris.custom.ui.entity.playlist.Playlist;
import com.alletec.doris.custom.ui.entity.playlist.PlaylistItem;
import com.alletec.doris.custom.ui.entity.program.ProgramInfo;
import com.alletec.doris.custom.ui.entity.watermark.Watermark;
import com.alletec.doris.datasaver.PlaybackQuality;
import com.alletec.doris.entity.AmtSsaiProperties;
import com.alletec.doris.entity.ImaCsaiProperties;
import com.alletec.doris.entity.TextTrack;
import com.alletec.doris.entity.TracksPolicy;
import com.alletec.doris.entity.YoSsaiProperties;
import com.alletec.doris.entity.YoSsaiProperties.YoVideoType;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

/**
 * This class described in this file is responsible for parsing React Native properties.
 * From RN layer {@link ReadableMap} object will be received.
 * Each property of {@link ReadableMap} maps to {@link SourceProperties} field.
 */
public class RNPropsParser {

    private static final String TAG = RNPropsParser.class.getName();

    /**
     * Only static methods are exposed, so the private constructor keeps other classes from
     * creating instances.
     */
    private RNPropsParser() {
        // Do nothing.
    }

    /**
     * Parse {@link ReadableMap} object to generate {@link SourceProperties} object.
     *
     * @param props                {@link ReadableMap} object.
     * @param application          Application Context.
     * @return {@link SourceProperties} model class.
     */
    @Nullable
    public static SourceProperties parseVideoData(@Nullable ReadableMap props,
                                                  Context application) {

        // A missing props map, a missing source map, a missing or unaccepted uri, or an unexpected
        // ads result each yield null instead of a partial SourceProperties.
        if (props == null) {
            return null;
        }

        final ReadableMap sourceData = ReadableMapUtils.getMap(props, "source");

        // configData may be null; it is still handed to the ReadableMapUtils readers below, so
        // every config-driven value falls back to that reader's default.
        final ReadableMap configData = ReadableMapUtils.getMap(props, "config");

        if (sourceData == null) {
            return null;
        }

        final String videoUrl = sourceData.getString("uri");

        if (videoUrl == null || !startsWithValidScheme(videoUrl)) {
            return null;
        }

        final String id = ReadableMapUtils.getString(sourceData, "id");

        final String extension = ReadableMapUtils.getString(sourceData, "extension");

        final ReadableMap nowPlayingData = ReadableMapUtils.getMap(sourceData, "nowPlaying");

        // parseNowPlaying returns ProgramInfo.EMPTY for a missing map, so programInfo is never
        // null and its getters can be called in the builder chain below.
        final ProgramInfo programInfo = parseNowPlaying(nowPlayingData);

        final String videoType = ReadableMapUtils.getString(sourceData, "type");

        // Only the exact string "LIVE" marks a live stream. The flag changes the resume-position
        // units, the VelnoDex video type and whether a resume overlay is shown.
        final boolean isLiveVideo = "LIVE".equals(videoType);

        final String previewUrl = ReadableMapUtils.getString(sourceData,
                "thumbnailsPreview");

        final String imageUrl = ReadableMapUtils.getString(sourceData, "imageUri");

        final String mimeType = ReadableMapUtils.getString(sourceData, "contentType");
        // This is the nested source.config map, separate from the top-level config map. It
        // supplies the beacon, muxData and convivaData settings.
        final ReadableMap advancedConfig =
                ReadableMapUtils.getMap(sourceData, "config");

        final String initialAudioTrack;
        // When stored track preferences are enabled, both initial audio and subtitle languages
        // come from storage and the selectedAudioTrack and selectedSubtitleTrack values in the
        // source map are ignored.
        final boolean trackowerIsEnabled = TrackPreferenceStorage
                .getInstance(application).isEnabled();
        if (trackowerIsEnabled) {
            initialAudioTrack = TrackPreferenceStorage
                    .getInstance(application)
                    .getPreferredAudioLanguage();
        } else {
            initialAudioTrack =
                    ReadableMapUtils.getString(sourceData, "selectedAudioTrack");
        }

        final String initialSubtitleTrack;
        if (trackowerIsEnabled) {
            initialSubtitleTrack = TrackPreferenceStorage
                    .getInstance(application)
                    .getPreferredSubtitleLanguage();
        } else {
            initialSubtitleTrack = ReadableMapUtils
                    .getString(sourceData, "selectedSubtitleTrack");
        }

        final ReadableArray subtitlesData =
                ReadableMapUtils.getArray(sourceData, "subtitles");

        // Null when the source has no subtitles array; otherwise only WebVTT entries survive, one
        // per language.
        final List<TextTrack> subtitles = parseSubtitles(subtitlesData);

        final boolean isAudioOnly = ReadableMapUtils.getBoolean(sourceData,
                "isAudioOnly");

        final long resumePosition;
        // The value is rounded, then kept as is for live streams and multiplied by 1000 for VOD.
        // For example, 12.6 becomes 13 for live and 13000 for VOD. Zero, negative, missing or null
        // values all become -1.
        if (sourceData.hasKey("resumePosition") && !sourceData.isNull("resumePosition")) {
            final long resumePositionVal = Math.round(sourceData
                    .getDouble("resumePosition"));
            if (resumePositionVal > 0) {
                resumePosition = isLiveVideo ? resumePositionVal : resumePositionVal * 1000;
            } else {
                resumePosition = -1;
            }
        } else {
            resumePosition = -1;
        }

        final boolean shouldPlayOffline = ReadableMapUtils.getBoolean(sourceData,
                "shouldPlayOffline");

        // CSAI, VelnoDex SSAI and MediaTailor SSAI are resolved together, because any SSAI result
        // clears the CSAI tags.
        final Object[] adsProperties = parseAdUnitsV2(isLiveVideo, sourceData);
        // Three entries are expected, in the order CSAI, VelnoDex SSAI, MediaTailor SSAI. Any other
        // shape stops parsing, because the casts below index into the array by position.
        if (adsProperties == null || adsProperties.length != 3) {
            return null;
        }

        final ImaCsaiProperties imaCsai = (ImaCsaiProperties) adsProperties[0];

        // The "ima" map is copied raw into a HashMap and is not touched by the SSAI override
        // applied inside parseAdUnitsV2.
        final ReadableMap imaDaiData = ReadableMapUtils.getMap(sourceData, "ima");
        final HashMap<String, Object> imaDai = imaDaiData != null ? imaDaiData.toHashMap() : null;

        final YoSsaiProperties yoSsai = (YoSsaiProperties) adsProperties[1];
        final AmtSsaiProperties amtSsai = (AmtSsaiProperties) adsProperties[2];

        final ReadableMap drmData = ReadableMapUtils.getMap(sourceData, "drm");

        // The drm map is flattened to strings, serialised to JSON with Gson and read back by
        // ActionToken.fromJson. A missing or key-less drm map gives a null map and therefore no
        // token.
        final Map<String, String> stringMap = toStringMap(drmData);
        final ActionToken actionToken;
        if (stringMap != null) {
            actionToken = ActionToken.fromJson(new Gson().toJson(stringMap));
        } else {
            actionToken = null;
        }

        final SourceProperties.Theme theme;
        // The theme comes only from the top-level config map; without it, or without its colors
        // sub-map, theme stays null.
        if (configData != null) {
            final ReadableMap themeMap = ReadableMapUtils
                    .getMap(configData, "theme");
            theme = parseTheme(themeMap);
        } else {
            theme = null;
        }

        // Null unless source.config carries a beacon map; the watch context comes from the source
        // map itself.
        final Map<String, Object> beacon = parseBeacon(sourceData, advancedConfig);

        final HashMap<String, Object> mux;
        if (advancedConfig != null) {
            final ReadableMap muxMap = ReadableMapUtils.getMap(advancedConfig, "muxData");
            if (muxMap != null) {
                mux = muxMap.toHashMap();
            } else {
                mux = null;
            }
        } else {
            mux = null;
        }

        final HashMap<String, Object> conviva;
        if (advancedConfig != null) {
            final ReadableMap convivaMap = ReadableMapUtils
                    .getMap(advancedConfig, "convivaData");
            if (convivaMap != null) {
                conviva = convivaMap.toHashMap();
            } else {
                conviva = null;
            }
        } else {
            conviva = null;
        }

        final ReadableMap metadataData = ReadableMapUtils.getMap(sourceData, "metadata");

        // The metadata map becomes a Bundle that is passed to Watermark.fromMap, so watermark
        // settings travel inside the source metadata.
        final Bundle metadata = Arguments.toBundle(metadataData);

        final Watermark watermark = Watermark.fromMap(metadata);

        final ReadableMap emuTapeConfig =
                ReadableMapUtils.getMap(sourceData, "limitedSeekableRange");
        // A limited seek range also stops the resume overlay from being offered in the builder
        // below.
        final LimitedSeekRange limitedSeekRange = generateRange(emuTapeConfig);

        final ReadableMap playlistMap = ReadableMapUtils.getMap(configData, "playlist");

        final Playlist playlist = parsePlaylist(playlistMap);

        final ReadableArray annotationsMap =
                ReadableMapUtils.getArray(configData, "annotations");

        final List<Annotation> annotations = parseAnnotations(annotationsMap);

        final String appLanguageIso =
                ReadableMapUtils.getString(configData, "appLanguageIso");

        final ReadableMap translationsMap =
                ReadableMapUtils.getMap(configData, "translations");

        // Null both when translations are missing and when the map has no keys. In that case
        // adLabels below is null too.
        final Map<String, String> translations = parseTranslations(translationsMap);

        final boolean hideAdUiElements = ReadableMapUtils
                .getBoolean(configData, "hideAdUiElements");
        final boolean isWhyThisAdIconEnabled = ReadableMapUtils
                .getBoolean(configData, "isWhyThisAdIconEnabled");
        final boolean isOmSdkEnabled = ReadableMapUtils.getBoolean(configData, "isOmSdkEnabled");

        // Each label is looked up by its fixed key; a key missing from translations simply leaves
        // that label null.
        final AdLabels adLabels = translations == null ? null : new AdLabels(
                translations.get("learnMore"),
                translations.get("adsCountdownAd"),
                translations.get("adsCountdownOf"), translations.get("skipAdIn"),
                translations.get("skipAd"));
        final AdGlobalSettings adGlobalSettings = new AdGlobalSettings.Builder()
                .setHideAdUiElements(hideAdUiElements)
                .setWhyThisAdIconEnabled(isWhyThisAdIconEnabled)
                .setOmSdkEnabled(isOmSdkEnabled)
                .setAdLabels(adLabels)
                .build();

        final ReadableMap buttonsData = ReadableMapUtils.getMap(configData, "buttons");
        final SourceProperties.ButtonConfig buttonConfig = parseButtonConfig(buttonsData);

        // The interval is given in seconds and converted to milliseconds, so 15 becomes 15000. The
        // forward interval below is converted the same way.
        final long seekBackwardInterval = TimeUnit.SECONDS
                .toMillis(ReadableMapUtils.getInt(configData, "seekBackwardInterval"));

        final long seekForwardInterval = TimeUnit.SECONDS
                .toMillis(ReadableMapUtils.getInt(configData, "seekForwardInterval"));

        final boolean hasControls = ReadableMapUtils.getBoolean(configData,
                "controls", true);

        // Muting is expressed only through volume: true gives 0 and anything else gives full
        // volume 1.
        final float volume = ReadableMapUtils.getBoolean(configData, "isMuted", false) ? 0f : 1f;

        // The whole source map is passed, and it is non-null here. The result is therefore never
        // null: it is HIGH when selectedPlaybackQuality is absent, otherwise whatever
        // PlaybackQuality.from maps the string to.
        final PlaybackQuality quality = parsePlaybackQuality(sourceData);

        final boolean playbackQualityChangeAllowed = ReadableMapUtils
                .getBoolean(configData, "isPlaybackQualityChangeAllowed", true);

        // Overlay settings are read from props.config.overlayConfig, and the clip flag is true
        // only when that overlay carries a Tvx config.
        final OverlayConfig overlayConfig = parseOverlayConfig(props);
        final boolean hasClip = OverlayConfig.getTvxConfig(overlayConfig) != null;

        final TracksPolicy tracksPolicy = parseTracksPolicy(
                ReadableMapUtils.getMap(configData, "tracksPolicy"));
        final boolean autoplayNextEnabled = ReadableMapUtils
                .getBoolean(configData, "isAutoPlayNextEnabled", true);
        final List<SkipMarker> skipMarkers =
                parseSkipMarkers(ReadableMapUtils.getArray(configData, "skipMarkers"));

        // Null means no loaderSize was given; the value is in dp and is converted to pixels only
        // when present.
        final Double loaderSizeDp = ReadableMapUtils.getDoubleOrNull(configData, "loaderSize");

        final int delay = ReadableMapUtils.getInt(sourceData, "delay");
        final boolean canMinimise = ReadableMapUtils.getBoolean(configData, "canMinimise");

        // The resume overlay is shown only for VOD with no limited seek range and a positive
        // delay. For example, VOD with delay 5 and no range gives true; the same source marked
        // LIVE gives false.
        final SourceProperties.Builder builder = new SourceProperties.Builder()
                .setUrl(videoUrl)
                .setMimeType(mimeType)
                .setResumePosition(resumePosition)
                .setShouldShowResumeOverlay(limitedSeekRange == null && !isLiveVideo && delay > 0)
                .setInitialAudioTrack(initialAudioTrack)
                .setInitialSubtitleTrack(initialSubtitleTrack)
                .setShouldPlayOffline(shouldPlayOffline)
                .setIsAudioOnly(isAudioOnly)
                .setIsLive(isLiveVideo)
                .setImaCsai(imaCsai)
                .setImaDai(imaDai)
                .setYoSsai(yoSsai)
                .setAmtSsai(amtSsai)
                .setAdGlobalSettings(adGlobalSettings)
                .setMux(mux)
                .setConviva(conviva)
                .setBeacon(beacon)
                .setActionToken(actionToken)
                .setLimitedSeekRange(limitedSeekRange)
                .setId(id)
                .setTitle(programInfo.getTitle())
                .setStartDate(programInfo.getStartDate())
                .setEndDate(programInfo.getEndDate())
                .setChannelLogoUrl(programInfo.getChannelLogoUrl())
                .setExtension(extension)
                .setPreviewUrl(previewUrl)
                .setThumbnailUrl(imageUrl)
                .setWatermark(watermark)
                .setHasClip(hasClip)
                .setPlaylist(playlist)
                .setAnnotations(annotations)
                .setAppLanguageIso(appLanguageIso)
                .setTranslations(translations)
                .setButtonConfig(buttonConfig)
                .setSubtitles(subtitles)
                .setPlaybackQuality(quality)
                .setPlaybackQualityChangeAllowed(playbackQualityChangeAllowed)
                .setTracksPolicy(tracksPolicy)
                .setAutoPlayNextEnabled(autoplayNextEnabled)
                .setSkipMarkerList(skipMarkers)
                .setSeekBackwardInterval(seekBackwardInterval)
                .setSeekForwardInterval(seekForwardInterval)
                .setHasControls(hasControls)
                .setVolume(volume)
                .setTheme(theme)
                .setCanMinimise(canMinimise);

        // Without loaderSize the builder keeps its own loading-view size, because the setter is
        // skipped.
        if (loaderSizeDp != null) {
            builder.setLoadingViewSize(convertDpToPixel(loaderSizeDp.floatValue(), application));
        }

        return builder.build();
    }

    /**
     * Scales by densityDpi / 160 (the default density) and truncates toward zero. For example, 48
     * dp at 480 dpi gives 48 * 3 = 144 px, and 10.5 dp at 240 dpi gives 15.75, returned as 15.
     */
    private static int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return (int) px;
    }

    @Nullable
    private static Map<String, Object> parseBeacon(ReadableMap sourceData, @Nullable ReadableMap advancedConfig) {
        // The beacon map lives in source.config. Without it no beacon is returned, even if the
        // source lists a watchContext.
        final ReadableMap beaconMap = ReadableMapUtils.getMap(advancedConfig, "beacon");
        if (beaconMap == null) {
            return null;
        }
        final HashMap<String, Object> beacon = beaconMap.toHashMap();
        final List<BeaconWatchContext> watchContextList = parseWatchContext(sourceData);
        // A watchContext array that exists but has no valid entries still adds an empty list. Any
        // "watchContext" key copied from the beacon map itself is replaced.
        if (watchContextList != null) {
            beacon.put("watchContext", watchContextList);
        }
        return beacon;
    }

    @Nullable
    private static List<BeaconWatchContext> parseWatchContext(ReadableMap sourceData) {
        // Null only when the source has no watchContext array. Entries lacking either id or type
        // are skipped rather than stored with null fields.
        final ReadableArray watchContextArray = ReadableMapUtils.getArray(sourceData, "watchContext");
        if (watchContextArray == null) {
            return null;
        }
        final ArrayList<BeaconWatchContext> watchContextList = new ArrayList<>();
        final int size = watchContextArray.size();
        for (int i = 0; i < size; i++) {
            final ReadableMap item = watchContextArray.getMap(i);
            final String id = ReadableMapUtils.getString(item, "id");
            final String type = ReadableMapUtils.getString(item, "type");
            if (id != null && type != null) {
                watchContextList.add(new BeaconWatchContext(id, type));
            }
        }
        return watchContextList;
    }

    /**
     * Parse Now playing object.
     *
     * @param nowPlayingData React Native ReadableMap object.
     * @return {@link ProgramInfo} object.
     */
    public static ProgramInfo parseNowPlaying(@Nullable ReadableMap nowPlayingData) {
        // Returns the shared empty instance rather than null, which parseVideoData relies on when
        // it reads the title and dates.
        if (nowPlayingData == null) {
            return ProgramInfo.EMPTY;
        }

        final String title =
                ReadableMapUtils.getString(nowPlayingData, "title");
        // The dates arrive as doubles and are truncated by the cast, so 1.9 becomes 1.
        final long startDate = (long) ReadableMapUtils
                .getDouble(nowPlayingData, "startDate");
        final long endDate = (long) ReadableMapUtils
                .getDouble(nowPlayingData, "endDate");
        final String channelLogoUrl =
                ReadableMapUtils.getString(nowPlayingData, "channelLogoUrl");

        return new ProgramInfo(title, startDate, endDate, channelLogoUrl);
    }

    /**
     * Parse ad units v2.
     *
     * @param isLiveStream if live or VOD stream.
     * @param sourceData   {@link ReadableMap} ad units v2 map.
     * @return an object array of ImaCsaiProperties, YoSsaiProperties and AmtSsaiProperties.
     */
    public static Object[] parseAdUnitsV2(boolean isLiveStream, @Nullable ReadableMap sourceData) {
        // The top-level adTagUrl seeds the CSAI pre-roll. Ad units may replace it, and any SSAI
        // result discards it entirely.
        ImaCsaiProperties imaCsai = ImaCsaiProperties.from(
                ReadableMapUtils.getString(sourceData, "adTagUrl"));

        final ReadableMap adsData = ReadableMapUtils.getMap(sourceData, "ads");
        if (adsData == null) {
            // Without an ads map only CSAI can apply, and the array keeps its fixed three-slot
            // shape with both SSAI slots null.
            return new Object[]{imaCsai.normalize(), null, null};
        }

        // Guards MediaTailor so that only the first unit with a non-empty tracking URL is used;
        // later MediaTailor units are ignored.
        boolean parsedAmtSsai = false;
        // VelnoDex uses DVRLIVE for live streams and VOD otherwise. The type is applied only when a
        // VelnoDex unit is actually seen.
        final YoVideoType yoVideoType = isLiveStream ? YoVideoType.DVRLIVE :
                YoVideoType.VOD;
        final YoSsaiProperties.Builder yoSsaiBuilder = new YoSsaiProperties.Builder();
        final AmtSsaiProperties.Builder amtSsaiBuilder = new AmtSsaiProperties.Builder();
        // The config id is set on the MediaTailor builder before any unit is examined, whether or
        // not a MediaTailor unit follows.
        final String pritenixConfigId = ReadableMapUtils.getString(adsData, "pritenixConfigId");
        amtSsaiBuilder.setDzConfigId(pritenixConfigId);

        final ReadableArray adUnits = ReadableMapUtils.getArray(adsData, "adUnits");
        final int adUnitsSize = adUnits == null ? 0 : adUnits.size();
        // Units are applied in array order, so a later CSAI unit of the same format overwrites an
        // earlier one. Each VelnoDex unit adds its manifest params to the same builder.
        for (int i = 0; i < adUnitsSize; i++) {
            final ReadableMap adUnitData = adUnits.getMap(i);
            final String insertionType = ReadableMapUtils.getString(adUnitData, "insertionType");

            if ("CSAI".equalsIgnoreCase(insertionType)) {
                imaCsai = parseImaCsaiProperties(imaCsai, adUnitData);
            } else if ("SSAI".equalsIgnoreCase(insertionType)) {
                final String adProvider = getAdProvider(adUnitData);
                // Provider names are compared case-insensitively. A unit whose provider is neither
                // VELNODEX nor MEDIATAILOR, or whose insertion type is neither CSAI nor SSAI,
                // contributes nothing.
                if ("VELNODEX".equalsIgnoreCase(adProvider)) {
                    yoSsaiBuilder.setYoVideoType(yoVideoType);
                    parseYoSsaiProperties(yoSsaiBuilder, adUnitData);
                } else if (!parsedAmtSsai && "MEDIATAILOR".equalsIgnoreCase(adProvider)) {
                    final String trackingUrl = ReadableMapUtils.getString(adUnitData, "trackingUrl");
                    if (!TextUtils.isEmpty(trackingUrl)) {
                        amtSsaiBuilder.setAdTrackingUrl(trackingUrl);
                        parsedAmtSsai = true;
                    }
                }
            }
        }

        final YoSsaiProperties yoSsaiProperties = yoSsaiBuilder.build();
        final AmtSsaiProperties amtSsaiProperties = amtSsaiBuilder.build();
        // SSAI takes priority: if either SSAI object was built, CSAI is reset to an empty one,
        // dropping both the top-level adTagUrl and any CSAI units. Example: a PREROLL CSAI unit
        // plus a VelnoDex SSAI unit yield no CSAI tags.
        if (yoSsaiProperties != null || amtSsaiProperties != null) {
            imaCsai = ImaCsaiProperties.from(null);
        }
        return new Object[]{imaCsai.normalize(), yoSsaiProperties, amtSsaiProperties};
    }

    /**
     * A non-empty adProvider wins; otherwise providerType stands in for it.
     */
    private static String getAdProvider(ReadableMap adUnitData) {
        final String adProvider = ReadableMapUtils.getString(adUnitData, "adProvider");
        if (TextUtils.isEmpty(adProvider)) {
            final String providerType =
                    ReadableMapUtils.getString(adUnitData, "providerType");
            // When adProvider is empty and providerType is DIRECT_MANIFEST, the empty adProvider
            // is returned. That value then matches neither VELNODEX nor MEDIATAILOR, so the unit
            // adds no SSAI.
            return "DIRECT_MANIFEST".equalsIgnoreCase(providerType) ? adProvider : providerType;
        }
        return adProvider;
    }

    /**
     * PREROLL and VOD_VMAP both fill the pre-roll slot and MIDROLL fills the mid-roll slot, each
     * keeping the other slots and the mid-roll slate. A unit with an empty adTagUrl or another
     * format returns the input unchanged.
     */
    private static ImaCsaiProperties parseImaCsaiProperties(ImaCsaiProperties imaCsai,
                                                            ReadableMap adUnitData) {
        final String adFormat = ReadableMapUtils.getString(adUnitData, "adFormat");
        if ("PREROLL".equalsIgnoreCase(adFormat) ||
                "VOD_VMAP".equalsIgnoreCase(adFormat)) {
            final Uri preRollAdTagUri = parseAdTagUrl(adUnitData);
            if (preRollAdTagUri != null) {
                imaCsai = ImaCsaiProperties.from(
                        preRollAdTagUri, imaCsai.midRollAdTagUri, imaCsai.midRollSlateUri);
            }
        } else if ("MIDROLL".equalsIgnoreCase(adFormat)) {
            final Uri midRollAdTagUri = parseAdTagUrl(adUnitData);
            if (midRollAdTagUri != null) {
                imaCsai = ImaCsaiProperties.from(
                        imaCsai.preRollAdTagUri, midRollAdTagUri, imaCsai.midRollSlateUri);
            }
        }
        return imaCsai;
    }

    /**
     * Null or empty strings give null, which tells the caller to keep the existing tag instead of
     * clearing it.
     */
    private static Uri parseAdTagUrl(ReadableMap adUnitData) {
        final String adTagUrl = ReadableMapUtils.getString(adUnitData, "adTagUrl");
        return TextUtils.isEmpty(adTagUrl) ? null : Uri.parse(adTagUrl);
    }

    /**
     * Appends each key/value pair in array order to the shared builder without checking for null
     * keys or values. Units without params add nothing.
     */
    private static void parseYoSsaiProperties(YoSsaiProperties.Builder yoSsaiBuilder,
                                              ReadableMap adUnitData) {
        final ReadableArray adManifestParams =
                ReadableMapUtils.getArray(adUnitData, "adManifestParams");
        final int manifestParamsSize = adManifestParams == null ? 0 : adManifestParams.size();
        if (manifestParamsSize == 0) {
            return;
        }
        for (int j = 0; j < manifestParamsSize; j++) {
            final ReadableMap param = adManifestParams.getMap(j);
            final String key = ReadableMapUtils.getString(param, "key");
            final String value = ReadableMapUtils.getString(param, "value");
            yoSsaiBuilder.addAdManifestParam(key, value);
        }
    }

    /**
     * Always returns a list, empty when the array is missing. Positions are seconds converted to
     * milliseconds and truncated, so 12.5 becomes 12500 and 0.0004 becomes 0.
     */
    public static List<Annotation> parseAnnotations(@Nullable ReadableArray annotationArray) {
        final List<Annotation> annotations = new ArrayList<>();
        if (annotationArray == null) return annotations;
        for (int i = 0; i < annotationArray.size(); i++) {
            ReadableMap annotationData = annotationArray.getMap(i);
            String name = ReadableMapUtils.getString(annotationData, "name");
            String thumbnailUrl = ReadableMapUtils.getString(annotationData, "thumbnail");
            long position = (long) (ReadableMapUtils.getDouble(annotationData, "position") * 1000L);

            final Annotation annotation = new Annotation.Builder()
                    .setPosition(position)
                    .setName(name)
                    .setThumbnailUrl(thumbnailUrl)
                    .build();
            annotations.add(annotation);
        }
        return annotations;
    }

    @Nullable
    private static Playlist parsePlaylist(@Nullable ReadableMap playlistData) {
        if (playlistData == null) {
            return null;
        }

        final ReadableArray items = ReadableMapUtils.getArray(playlistData, "items");
        if (items == null) {
            return null;
        }

        final List<PlaylistItem> playlistItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {

            final ReadableMap item = items.getMap(i);

            // The numeric id goes through long before being turned into a string, so 42.0 becomes
            // "42" and 42.7 also becomes "42".
            final long id = (long) ReadableMapUtils.getDouble(item, "id");
            final String title = ReadableMapUtils.getString(item, "title");
            final String thumbnailUrl = ReadableMapUtils.getString(item, "thumbnailUrl");
            // The PlaylistItem URL argument is filled from the item's "type" key.
            final String audioUrl = ReadableMapUtils.getString(item, "type");
            final int resumePosition = ReadableMapUtils.getInt(item, "resumePosition");
            final int duration = ReadableMapUtils.getInt(item, "duration");

            final PlaylistItem playlistItem = new PlaylistItem(String.valueOf(id), audioUrl, title, thumbnailUrl,
                    resumePosition, duration);
            playlistItems.add(playlistItem);
        }

        // headIndex defaults to -1 when the playlist map does not provide one.
        final int headIndex = ReadableMapUtils.getInt(playlistData, "headIndex", -1);
        return new Playlist(headIndex, playlistItems);
    }

    /**
     * Both colors are required once a colors map exists. Color.parseColor accepts forms such as
     * "#RRGGBB" and throws IllegalArgumentException on unknown strings, and that exception
     * propagates out of parseVideoData.
     */
    private static SourceProperties.Theme parseTheme(@Nullable ReadableMap themeData) {
        if (themeData == null) {
            return null;
        }

        final ReadableMap colorsMap = ReadableMapUtils.getMap(themeData, "colors");

        if (colorsMap == null) {
            return null;
        }

        final SourceProperties.Theme theme = new SourceProperties.Theme();
        theme.accentColor = Color.parseColor(colorsMap.getString("accentColor"));
        theme.backgroundColor = Color.parseColor(colorsMap.getString("backgroundColor"));

        return theme;
    }

    @Nullable
    private static Map<String, String> parseTranslations(@Nullable ReadableMap translationsData) {
        return toStringMap(translationsData);
    }


    /**
     * Always returns a config object; each visibility flag is read separately, so a missing
     * buttons map leaves every flag at the ReadableMapUtils default.
     */
    private static SourceProperties.ButtonConfig parseButtonConfig(
            @Nullable ReadableMap buttonsData) {

        final SourceProperties.ButtonConfig config = new SourceProperties.ButtonConfig();
        config.showBack = ReadableMapUtils.getBoolean(buttonsData, "back");
        config.showInfo = ReadableMapUtils.getBoolean(buttonsData, "info");
        config.showFullScreen = ReadableMapUtils.getBoolean(buttonsData, "fullscreen");
        config.showFavourite = ReadableMapUtils.getBoolean(buttonsData, "favourite");
        config.showSettings = ReadableMapUtils.getBoolean(buttonsData, "settings");
        config.showZoom = ReadableMapUtils.getBoolean(buttonsData, "zoom");
        config.showShare = ReadableMapUtils.getBoolean(buttonsData, "share");

        return config;
    }

    /**
     * Null when the array is absent, but an empty list when every entry is filtered out.
     */
    @Nullable
    private static List<TextTrack> parseSubtitles(@Nullable ReadableArray subtitlesData) {

        if (subtitlesData == null) {
            return null;
        }

        final List<TextTrack> subtitles = new ArrayList<>();

        // Keyed by language so that only the first usable entry per language is kept; insertion
        // order preserves the order in which languages first appear. A missing language is stored
        // under the null key.
        final LinkedHashMap<String, TextTrack> models = new LinkedHashMap<>();

        for (int i = 0; i < subtitlesData.size(); i++) {

            final ReadableMap subtitleEntry = subtitlesData.getMap(i);

            final String format = ReadableMapUtils.getString(subtitleEntry, "format");
            final String uri = ReadableMapUtils.getString(subtitleEntry, "uri");
            // Only entries with a uri and format "vtt" (any case) are kept. Example: [en vtt A, en
            // vtt B, fr srt C, de vtt D] gives [en A, de D].
            if (uri == null || !"vtt".equalsIgnoreCase(format)) {
                continue;
            }
            final String language = ReadableMapUtils.getString(subtitleEntry, "language");

            final TextTrack track = models.get(language);
            if (track == null) {
                final Uri subtitleUri = Uri.parse(uri);
                models.put(language, new TextTrack(subtitleUri, null, language));
            }
        }

        final Set<String> languages = models.keySet();
        for (String key : languages) {
            subtitles.add(models.get(key));
        }

        return subtitles;
    }

    /**
     * Parse overlay config data.
     *
     * @param componentData Overlay configuration data.
     * @return {@link OverlayConfig} overlay configuration data.
     */
    public static OverlayConfig parseOverlayConfig(@Nullable ReadableMap componentData) {
        // Looks two levels down, at config.overlayConfig of the map passed in, and returns null
        // when either level is missing.
        if (componentData == null) {
            return null;
        }

        final ReadableMap componentSdkConfig = ReadableMapUtils.getMap(componentData, "config");
        final ReadableMap overlayConfig = ReadableMapUtils.getMap(componentSdkConfig, "overlayConfig");

        if (overlayConfig == null) {
            return null;
        }

        // The overlay's "type" value is passed to OverlayConfig as its first argument.
        final String watchContext = ReadableMapUtils.getString(overlayConfig, "type");

        final String buttonIconUrl = ReadableMapUtils.getString(overlayConfig, "buttonIconUrl");

        final List<OverlayConfig.Component> components = new ArrayList<>();

        final ReadableArray componentList = ReadableMapUtils.getArray(overlayConfig, "components");
        if (componentList != null) {

            for (int i = 0; i < componentList.size(); i++) {

                ReadableMap data = componentList.getMap(i);

                String name = ReadableMapUtils.getString(data, "name");
                String type = ReadableMapUtils.getString(data, "type");
                // Each component's initialProps map is converted to a Bundle so it can be handed
                // to an Android component.
                Bundle initialProps = Arguments.toBundle(ReadableMapUtils.getMap(data, "initialProps"));

                components.add(new OverlayConfig.Component(name, type, initialProps));
            }

        }

        return new OverlayConfig(watchContext, buttonIconUrl, components);
    }

    /**
     * Parse details required to build realm.
     *
     * @param data Realm configuration data.
     * @return {@link RealmConfig} realm configuration data object.
     */
    public static RealmConfig parseRealmConfig(@Nullable ReadableMap data) {
        // Even without data a RealmConfig is returned, built with the builder's defaults.
        if (data == null) {
            return new RealmConfig.Builder().build();
        }

        final ReadableMap configData = ReadableMapUtils.getMap(data, "config");

        final ReadableMap sourceData = ReadableMapUtils.getMap(data, "source");

        final boolean isPipEnabled = ReadableMapUtils.getBoolean(configData, "isPipEnabled");

        final boolean saveSubtitleSelection = ReadableMapUtils
                .getBoolean(configData, "shouldSaveSubtitleSelection");

        // The interval is given in seconds and stored in milliseconds, so 5 becomes 5000.
        final long progressUpdateInterval = TimeUnit.SECONDS.toMillis(
                ReadableMapUtils.getInt(sourceData, "progressUpdateInterval"));

        return new RealmConfig.Builder()
                .setPipEnabled(isPipEnabled)
                .setShouldSaveSubtitleSelection(saveSubtitleSelection)
                .setProgressUpdateInterval(progressUpdateInterval)
                .build();
    }

    /**
     * Parse right playback quality.
     *
     * @param qualityData Target quality data.
     * @return {@link PlaybackQuality} playback quality.
     */
    @Nullable
    public static PlaybackQuality parsePlaybackQuality(@Nullable ReadableMap qualityData) {

        // Only a null map gives null; a map without selectedPlaybackQuality defaults to HIGH.
        if (qualityData == null) {
            return null;
        }

        final String selectedPlaybackQuality =
                ReadableMapUtils.getString(qualityData, "selectedPlaybackQuality");

        return selectedPlaybackQuality == null ? PlaybackQuality.HIGH :
                PlaybackQuality.from(selectedPlaybackQuality);
    }

    /**
     * Parse tracks policy.
     *
     * @param tracksPolicyData Tracks policy data.
     * @return {@link TracksPolicy} tracks policy data.
     */
    @Nullable
    public static TracksPolicy parseTracksPolicy(@Nullable ReadableMap tracksPolicyData) {

        final List<TracksPolicy.TrackPolicy> items = new ArrayList<>();

        // Null when there is no items array, and also when no item has both an audio and a
        // subtitle value, so callers never receive an empty policy.
        final ReadableArray itemList = ReadableMapUtils.getArray(tracksPolicyData, "items");
        if (itemList == null) {
            return null;
        }

        for (int i = 0; i < itemList.size(); i++) {

            final ReadableMap item = itemList.getMap(i);
            final String audio = ReadableMapUtils.getString(item, "audio");
            final String subtitle = ReadableMapUtils.getString(item, "subtitle");
            if (audio != null && subtitle != null) {
                items.add(new TracksPolicy.TrackPolicy(audio, subtitle));
            }
        }

        return items.isEmpty() ? null : new TracksPolicy(items);
    }

    /**
     * Parse skip markers creating List of SkipMarker.
     *
     * @param markerList Skip markers data.
     * @return List of SkipMarker object.
     */
    public static List<SkipMarker> parseSkipMarkers(@Nullable ReadableArray markerList) {
        // Null when the array is missing. Markers with an unknown type are dropped, so the list
        // can be shorter than the input or empty.
        if (markerList == null) {
            return null;
        }

        final List<SkipMarker> data = new ArrayList<>();
        for (int i = 0; i < markerList.size(); i++) {
            ReadableMap marker = markerList.getMap(i);

            // Times are whole seconds converted to milliseconds; the 1000L factor makes the
            // multiplication happen in long arithmetic. Example: startTime 30, stopTime 90 gives
            // 30000 and 90000.
            long startTime = ReadableMapUtils.getInt(marker, "startTime") * 1000L;
            long stopTime = ReadableMapUtils.getInt(marker, "stopTime") * 1000L;

            String typeString = ReadableMapUtils.getString(marker, "type");
            SkipMarker.Type type = parseSkipMarkerType(typeString);
            if (type != null) {
                data.add(new SkipMarker(startTime, stopTime, type));
            }
        }

        return data;
    }

    /**
     * A missing or empty type counts as INTRO. Other values are matched case-insensitively, so
     * "SKIP_CREDITS" gives CREDITS, and anything unrecognised gives null so that the caller drops
     * the marker.
     */
    private static SkipMarker.Type parseSkipMarkerType(String type) {
        if (type == null || type.isEmpty()) {
            return SkipMarker.Type.INTRO;
        }

        switch (type.toLowerCase()) {
            case "skip_intro":
                return SkipMarker.Type.INTRO;
            case "skip_credits":
                return SkipMarker.Type.CREDITS;
            default:
                return null;
        }
    }

    /**
     * Null for a null map and also for a map with no keys, so callers can treat null as "nothing
     * given". Each value is read with getString.
     */
    public static Map<String, String> toStringMap(@Nullable ReadableMap readableMap) {
        if (readableMap == null) return null;
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        if (!iterator.hasNextKey()) return null;
        Map<String, String> map = new HashMap<>();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            map.put(key, readableMap.getString(key));
        }
        return map;
    }

    /**
     * Accepts only these five prefixes, compared case-sensitively; parseVideoData rejects any uri
     * that fails this check.
     */
    private static boolean startsWithValidScheme(String uri) {
        return uri.startsWith("http://") ||
                uri.startsWith("https://") ||
                uri.startsWith("content://") ||
                uri.startsWith("file://") ||
                uri.startsWith("asset://");
    }

    @Nullable
    private static LimitedSeekRange generateRange(ReadableMap emuTapeConfig) {
        if (emuTapeConfig != null) {
            final long startPosition = emuTapeConfig.hasKey("start") ?
                    Math.round(emuTapeConfig.getDouble("start")) : C.TIME_UNSET;
            final long endPosition = emuTapeConfig.hasKey("end") ?
                    Math.round(emuTapeConfig.getDouble("end")) : C.TIME_UNSET;
            final boolean seekToStart = emuTapeConfig.hasKey("seekToStart") &&
                    emuTapeConfig.getBoolean("seekToStart");

            return LimitedSeekRange.from(startPosition, endPosition, seekToStart);
        }
        return null;
    }
}
