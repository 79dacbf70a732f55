package com.alletec.doris.entity;

import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.endeavor.LimitedSeekRange;
import androidx.media3.common.util.Assertions;

import com.telrorix.shield.drm.entity.ActionToken;
import com.telrorix.shield.drm.utils.Utils;
import com.alletec.doris.analytics.conviva.ConvivaData;
import com.alletec.doris.analytics.mux.MuxData;
import com.alletec.doris.common.ad.AdGlobalSettings;
import com.alletec.doris.datasaver.BandwidthPolicy;
import com.alletec.doris.service.BeaconService;
import com.alletec.doris.sourceresolver.WatchContext;
import com.alletec.doris.utils.Media3Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Builds {@link Source}s. Each builder instance can be used to build only one {@link Source}.
 */
public final class SourceBuilder {

    /**
     * Prefix for the media item URI when IMA DAI is used; build() appends the content source id or
     * the asset key to it.
     */
    public static final String SCHEME_DAI = "imadai:";
    public static final Uri CSAI_SILENCE_URI = Uri.parse("https://dummy.com/dummy/csai-silence.m3u8");

    private String id;
    private String extension;
    private MediaItem.Builder mediaItemBuilder;

    private ImaCsaiProperties imaCsaiProperties;
    private ImaDaiProperties imaDaiProperties;
    private YoSsaiProperties yoSsaiProperties;
    private AmtSsaiProperties amtSsaiProperties;
    private Source.MuxProperties muxProperties;
    private Source.ConvivaProperties convivaProperties;

    private AdGlobalSettings adGlobalSettings;

    /**
     * -1 means no content type was set; setExtension sets HLS or DASH for known extensions.
     */
    private int contentType = -1;
    private boolean shouldPlayWhenReady;
    private boolean shouldPlayOffline;
    private String offlineLicense;

    private Uri previewBIFUri;
    private List<Uri> previewVttTrackUris = Collections.emptyList();

    /**
     * -1 means no resume position was given.
     */
    private long resumePosition = -1L;

    private LimitedSeekRange limitedSeekRange;
    private boolean isLive;

    private List<String> preferredAudioLanguages;
    private List<String> preferredTextLanguages;

    private List<SmartSubtitleMapping> preferredSmartSubtitles;

    private long scheduledAtMs;

    private List<WatchContext> watchContextList;
    private BeaconService.BeaconContext beaconContext;
    /**
     * Set by build(); every setter checks it, so a builder yields at most one Source.
     */
    private boolean buildCalled;

    /**
     * Creates a new instance with default values.
     */
    public SourceBuilder() {
        shouldPlayWhenReady = true; // default behavior
    }

    /**
     * Creates a builder initialized values as {@code sourceToCopy}.
     *
     * @param sourceToCopy the {@link Source} to copy in the builder.
     */
    public SourceBuilder(@NonNull final Source sourceToCopy) {
        // Copy constructor: fields are taken from the source as they stand, so the copy starts
        // with buildCalled false and may be built once more.
        id = sourceToCopy.getId();
        extension = sourceToCopy.getExtension();
        // buildUpon starts from the source's media item, so its URI, DRM, subtitle and ads
        // settings carry over unless a setter here replaces them.
        mediaItemBuilder = sourceToCopy.getMediaItem().buildUpon();
        MediaItem.LocalConfiguration localConfiguration = sourceToCopy.getMediaItem().localConfiguration;
        // When the media id equals the URI string, it is cleared so that a later setUri does not
        // leave an id pointing at the old URI.
        if (localConfiguration != null && localConfiguration.uri.toString().equals(sourceToCopy.getMediaItem().mediaId)) {
            mediaItemBuilder.setMediaId("");
        }

        imaCsaiProperties = sourceToCopy.getImaCsaiProperties();
        imaDaiProperties = sourceToCopy.getImaDaiProperties();
        yoSsaiProperties = sourceToCopy.getYoSsaiProperties();
        amtSsaiProperties = sourceToCopy.getAmtSsaiProperties();
        muxProperties = sourceToCopy.getMuxProperties();
        convivaProperties = sourceToCopy.getConvivaProperties();

        adGlobalSettings = sourceToCopy.getAdGlobalSettings();

        contentType = sourceToCopy.getContentType();

        shouldPlayWhenReady = sourceToCopy.shouldPlayWhenReady();
        shouldPlayOffline = sourceToCopy.shouldPlayOffline();
        offlineLicense = sourceToCopy.getOfflineLicense();

        previewBIFUri = sourceToCopy.getPreviewBIFUri();
        // An empty list maps to the shared immutable empty list; otherwise a new ArrayList is made
        // so this builder holds its own list.
        previewVttTrackUris = sourceToCopy.getPreviewVttTrackUris().isEmpty()
                ? Collections.emptyList()
                : new ArrayList<>(sourceToCopy.getPreviewVttTrackUris());

        resumePosition = sourceToCopy.getResumePosition();

        limitedSeekRange = sourceToCopy.getLimitedSeekRange();
        isLive = sourceToCopy.isLive();

        // The language, smart subtitle and watch context lists are shared with the source, not
        // copied.
        preferredAudioLanguages = sourceToCopy.getPreferredAudioLanguages();
        preferredTextLanguages = sourceToCopy.getPreferredTextLanguages();

        preferredSmartSubtitles = sourceToCopy.getPreferredSmartSubtitles();

        scheduledAtMs = sourceToCopy.getScheduledAt();

        watchContextList = sourceToCopy.getWatchContextList();
        beaconContext = sourceToCopy.getBeaconContext();

        buildCalled = false;
    }

    /**
     * Sets the id of the {@link Source} that is built by this builder. <br>
     * It should be a unique identifier in your playlist.
     *
     * @param id the id of the {@link Source}.
     * @return this builder.
     */
    public SourceBuilder setId(String id) {
        Assertions.checkState(!buildCalled);
        this.id = id;
        return this;
    }

    /**
     * Sets the extension of the {@link Source} that is built by this builder. <br>
     * For m3u8 and mpd the content type is set accordingly.
     *
     * @param extension the extension of the video.
     * @return this builder.
     */
    public SourceBuilder setExtension(String extension) {
        Assertions.checkState(!buildCalled);
        this.extension = extension;
        // Matching is case-insensitive and only m3u8 and mpd change the content type; any other
        // value, or null, leaves a type set earlier unchanged.
        if (extension != null) {
            if (extension.equalsIgnoreCase("m3u8")) {
                setContentType(C.TYPE_HLS);
                return this;
            }
            if (extension.equalsIgnoreCase("mpd")) {
                setContentType(C.TYPE_DASH);
            }
        }
        return this;
    }

    /**
     * Sets the url of the {@link Source} that is built by this builder.
     *
     * @param url the url of video.
     * @return this builder.
     */
    public SourceBuilder setUrl(final String url) {
        Assertions.checkState(!buildCalled);
        getMediaItemBuilder().setUri(url);
        return this;
    }

    /**
     * Sets the Uri of the {@link Source} that is built by this builder.
     *
     * @param uri the uri of video.
     * @return this builder.
     */
    public SourceBuilder setUri(final Uri uri) {
        Assertions.checkState(!buildCalled);
        getMediaItemBuilder().setUri(uri);
        return this;
    }

    /**
     * Sets the mime type of the {@link Source} that is built by this builder.
     *
     * @param mimeType the mime type to be set.
     * @return this builder.
     */
    public SourceBuilder setMimeType(@Nullable String mimeType) {
        Assertions.checkState(!buildCalled);
        // A null mime type leaves any earlier mime type in place.
        if (mimeType != null) {
            getMediaItemBuilder().setMimeType(mimeType);
        }
        return this;
    }

    /**
     * Sets the required parameters to play DRM protected video.
     *
     * @param actionToken the {@link ActionToken} of the {@link Source} to be built.
     * @return this builder.
     */
    public SourceBuilder setDrmParams(@Nullable final ActionToken actionToken) {
        Assertions.checkState(!buildCalled);
        if (actionToken != null) {
            // An unknown DRM scheme gives a null UUID, and then nothing is set, including the
            // offline license.
            UUID drmUuid = Media3Utils.getDrmUuid(actionToken.getDrmScheme());
            if (drmUuid != null) {
                MediaItem.DrmConfiguration.Builder drmBuilder = new MediaItem.DrmConfiguration.Builder(drmUuid);
                drmBuilder.setLicenseUri(actionToken.getLicensingServerUrl());
                Map<String, String> params = Utils.getParams(actionToken);

                // When the token adds license request parameters, an X-DRM-INFO header built from
                // the Widevine system is added, and separate sessions are forced for audio and
                // video tracks.
                if (!params.isEmpty()) {
                    params.put("X-DRM-INFO", Utils.createXDrmInfoHeader(Utils.getSystem(C.WIDEVINE_UUID), null));
                    drmBuilder.setForceSessionsForAudioAndVideoTracks(true);
                }
                drmBuilder.setLicenseRequestHeaders(params);

                drmBuilder.setMultiSession(false);
                getMediaItemBuilder().setDrmConfiguration(drmBuilder.build());
                // The offline license comes from the same token, so it overwrites any value set
                // before this call.
                setOfflineLicense(actionToken.getOfflineLicense());
            }
        }
        return this;
    }

    /**
     * Sets external Text Tracks to be added to Source to be built, such as external subtitles.
     *
     * @param textTracks an array of {@link TextTrack}s to be set as External Text Tracks.
     * @return this builder.
     */
    public SourceBuilder setTextTracks(@Nullable final TextTrack[] textTracks) {
        Assertions.checkState(!buildCalled);
        // A null or empty array keeps any subtitles already on the media item; a non-empty one
        // replaces them all.
        if (textTracks != null && textTracks.length > 0) {
            List<MediaItem.SubtitleConfiguration> subtitleConfigurations = new ArrayList<>();
            for (TextTrack textTrack : textTracks) {
                subtitleConfigurations.add(Source.buildSubtitle(textTrack));
            }
            getMediaItemBuilder().setSubtitleConfigurations(subtitleConfigurations);
        }
        return this;
    }

    /**
     * Sets the underlying media item builder to the given mediaItemBuilder instance.
     *
     * @param mediaItemBuilder The media item builder instance to be used.
     * @return this builder.
     */
    public SourceBuilder setMediaItemBuilder(MediaItem.Builder mediaItemBuilder) {
        // Only allowed before any URI, DRM or subtitle setter runs, since those create a default
        // builder; a null argument is ignored.
        Assertions.checkState(!buildCalled && this.mediaItemBuilder == null);
        if (mediaItemBuilder != null) {
            this.mediaItemBuilder = mediaItemBuilder;
        }
        return this;
    }

    /**
     * Sets the {@link ImaCsaiProperties} of the {@link Source} that is built by this builder.
     *
     * @param imaCsaiProperties the {@link ImaCsaiProperties} for a regular cue point ad playback
     * @return this builder.
     */
    public SourceBuilder setImaCsaiProperties(@Nullable final ImaCsaiProperties imaCsaiProperties) {
        Assertions.checkState(!buildCalled);
        this.imaCsaiProperties = imaCsaiProperties;
        return this;
    }

    /**
     * Sets the {@link ImaDaiProperties} of the {@link Source} that is built by this builder.
     *
     * @param imaDaiProperties the {@link ImaDaiProperties} for Dynamic Ad Insertion
     * @return this builder.
     */
    public SourceBuilder setImaDaiProperties(@Nullable final ImaDaiProperties imaDaiProperties) {
        Assertions.checkState(!buildCalled);
        this.imaDaiProperties = imaDaiProperties;
        return this;
    }

    /**
     * Sets the {@link YoSsaiProperties} of the {@link Source} that is built by this builder.
     *
     * @param yoSsaiProperties the {@link YoSsaiProperties} for Server Side Ad Insertion
     * @return this builder.
     */
    public SourceBuilder setYoSsaiProperties(@Nullable final YoSsaiProperties yoSsaiProperties) {
        Assertions.checkState(!buildCalled);
        this.yoSsaiProperties = yoSsaiProperties;
        return this;
    }

    /**
     * Sets the {@link AmtSsaiProperties} of the {@link Source} that is built by this builder.
     *
     * @param amtSsaiProperties the {@link AmtSsaiProperties} for Server Side Ad Insertion
     * @return this builder.
     */
    public SourceBuilder setAmtSsaiProperties(@Nullable final AmtSsaiProperties amtSsaiProperties) {
        Assertions.checkState(!buildCalled);
        this.amtSsaiProperties = amtSsaiProperties;
        return this;
    }

    /**
     * Sets the Mux properties of the {@link Source} that is built by this builder.
     *
     * @param muxDataMap      the data that will be sent to Mux
     * @param muxPlayerName   the player name passed to the Mux properties
     * @param bandwidthPolicy the {@link BandwidthPolicy} passed to the Mux properties
     * @param dummyView       the {@link View} passed to the Mux properties
     * @return this builder.
     */
    public SourceBuilder setMuxProperties(@Nullable final Map<String, Object> muxDataMap, final String muxPlayerName,
                                          @Nullable final BandwidthPolicy bandwidthPolicy, @Nullable final View dummyView) {
        Assertions.checkState(!buildCalled);
        // With a null data map, any Mux properties already set stay as they are.
        if (muxDataMap != null) {
            this.muxProperties = new Source.MuxProperties(new MuxData(muxDataMap), muxPlayerName, bandwidthPolicy, dummyView);
        }
        return this;
    }

    /**
     * Sets the Mux properties of the {@link Source} that is built by this builder.
     *
     * @param muxDataMap    the data that will be sent to Mux
     * @param muxPlayerName the player name passed to the Mux properties
     * @return this builder.
     */
    public SourceBuilder setMuxProperties(@Nullable final Map<String, Object> muxDataMap,
                                          final String muxPlayerName) {
        Assertions.checkState(!buildCalled);
        // The guard is repeated because the four-argument overload performs the same check.
        setMuxProperties(muxDataMap, muxPlayerName, null, null);
        return this;
    }

    /**
     * @param convivaMetaData a map that has all the metadata fields to be sent to Conviva.
     * @return this builder.
     */
    public SourceBuilder setConvivaProperties(@Nullable final Map<String, Object> convivaMetaData) {
        Assertions.checkState(!buildCalled);
        if (convivaMetaData != null) {
            // Conviva properties are only replaced when ConvivaData.from returns non-null data.
            ConvivaData convivaData = ConvivaData.from(convivaMetaData);
            if (convivaData != null) {
                this.convivaProperties = new Source.ConvivaProperties(convivaData);
            }
        }
        return this;
    }

    /**
     * Sets the {@link AdGlobalSettings} of the {@link Source} that is built by this builder.
     *
     * @param adGlobalSettings the {@link AdGlobalSettings} that has settings that can apply to whole 'player'.
     * @return this builder.
     */
    public SourceBuilder setAdGlobalSettings(@Nullable final AdGlobalSettings adGlobalSettings) {
        Assertions.checkState(!buildCalled);
        this.adGlobalSettings = adGlobalSettings;
        return this;
    }

    /**
     * Sets the media content type of the source that will be built
     * ({@link C#TYPE_HLS} or {@link C#TYPE_DASH}, for example).
     *
     * @param contentType the content type.
     * @return this builder.
     */
    public SourceBuilder setContentType(int contentType) {
        Assertions.checkState(!buildCalled);
        this.contentType = contentType;
        return this;
    }

    /**
     * Sets whether playback will start from the built {@link Source} as soon as it is prepared.
     * Default value is true.
     *
     * @param shouldPlayWhenReady the play-when-prepared value of this {@code Source}.
     * @return this builder.
     */
    public SourceBuilder setShouldPlayWhenReady(boolean shouldPlayWhenReady) {
        Assertions.checkState(!buildCalled);
        this.shouldPlayWhenReady = shouldPlayWhenReady;
        return this;
    }

    /**
     * Sets whether to play the {@link Source} from saved offline playlist instead of from the online version.
     *
     * @param shouldPlayOffline the play-offline value of this {@code Source}.
     * @return this builder.
     */
    public SourceBuilder setShouldPlayOffline(final boolean shouldPlayOffline) {
        Assertions.checkState(!buildCalled);
        this.shouldPlayOffline = shouldPlayOffline;
        return this;
    }

    /**
     * Sets an offline license for DRM protected {@link Source}s.
     *
     * @param offlineLicense the offline license of the {@link Source} to be played offline.
     * @return this builder.
     */
    public SourceBuilder setOfflineLicense(@Nullable final String offlineLicense) {
        Assertions.checkState(!buildCalled);
        this.offlineLicense = offlineLicense;
        return this;
    }

    /**
     * Sets a preview image resource to show when user seeks within the {@link Source}.
     *
     * @param previewBifUrl the bif file url to display as preview image when seek.
     * @return this builder.
     */
    public SourceBuilder setPreviewBIFUrl(@Nullable final String previewBifUrl) {
        Assertions.checkState(!buildCalled);
        // Passing null clears the preview BIF URI.
        this.previewBIFUri = previewBifUrl == null ? null : Uri.parse(previewBifUrl);
        return this;
    }

    /**
     * Sets preview image resources to show when user seeks within the {@link Source}.
     *
     * @param previewVttTrackUrls the vtt track urls for showing preview images; ignored if null or empty.
     * @return this builder.
     */
    public SourceBuilder setPreviewVttTrackUrls(@Nullable final String[] previewVttTrackUrls) {
        Assertions.checkState(!buildCalled);
        // A null or empty array leaves the current list unchanged rather than clearing it.
        int previewVttTrackCount = previewVttTrackUrls == null ? 0 : previewVttTrackUrls.length;
        if (previewVttTrackCount > 0) {
            List<Uri> trackUris = new ArrayList<>(previewVttTrackCount);
            for (String previewVttTrackUrl : previewVttTrackUrls) {
                trackUris.add(Uri.parse(previewVttTrackUrl));
            }
            this.previewVttTrackUris = trackUris;
        }
        return this;
    }

    /**
     * Sets the initial {@link Source} position.
     *
     * @param resumePosition the initial position in milliseconds.
     * @return this builder.
     */
    public SourceBuilder setResumePosition(long resumePosition) {
        Assertions.checkState(!buildCalled);
        this.resumePosition = resumePosition;
        return this;
    }

    /**
     * Sets the {@link LimitedSeekRange} object to {@link Source}. This could be used for DVR Live videos,
     * the ones that allow seek operation to earlier positions in live stream.
     *
     * @param limitedSeekRange the {@link LimitedSeekRange} object.
     * @return this builder.
     */
    public SourceBuilder setLimitedSeekRange(@Nullable final LimitedSeekRange limitedSeekRange) {
        Assertions.checkState(!buildCalled);
        this.limitedSeekRange = limitedSeekRange;
        return this;
    }

    /**
     * Sets whether the {@link Source} is live.
     *
     * @param isLive is live video or not.
     * @return this builder.
     */
    public SourceBuilder setIsLive(final boolean isLive) {
        Assertions.checkState(!buildCalled);
        this.isLive = isLive;
        return this;
    }

    /**
     * Sets the preferable audio track languages defined with ISO_639_1. Preferred language list
     * must be in first-to-last-preference order (first is most-preferred).
     *
     * @param preferredAudioLanguages list of preferred language list.
     * @return this builder.
     */
    public SourceBuilder setPreferredAudioLanguages(final List<String> preferredAudioLanguages) {
        Assertions.checkState(!buildCalled);
        this.preferredAudioLanguages = preferredAudioLanguages;
        return this;
    }

    /**
     * Sets the preferable text track languages defined with ISO_639_1.
     *
     * @param preferredTextLanguages list of preferred text track languages
     * @return this builder.
     */
    public SourceBuilder setPreferredTextLanguages(final List<String> preferredTextLanguages) {
        Assertions.checkState(!buildCalled);
        this.preferredTextLanguages = preferredTextLanguages;
        return this;
    }

    /**
     * @param preferredSmartSubtitles the list of {@link SmartSubtitleMapping}.
     * @return this builder.
     */
    public SourceBuilder setPreferredSmartSubtitles(final List<SmartSubtitleMapping> preferredSmartSubtitles) {
        Assertions.checkState(!buildCalled);
        this.preferredSmartSubtitles = preferredSmartSubtitles;
        return this;
    }

    /**
     * Sets the scheduled timestamp, which is the UNIX timestamp in milliseconds. If it is not set,
     * it will be 0.
     *
     * @param scheduledAtMs the scheduled timestamp of the {@link Source} in milliseconds.
     * @return this builder.
     */
    public SourceBuilder setScheduledAt(long scheduledAtMs) {
        Assertions.checkState(!buildCalled);
        this.scheduledAtMs = scheduledAtMs;
        return this;
    }

    /**
     * Sets the watch context list object to be set by the builder.
     *
     * @param watchContextList the given watch context list.
     * @return this builder.
     */
    public SourceBuilder setWatchContextList(@Nullable final List<WatchContext> watchContextList) {
        Assertions.checkState(!buildCalled);
        this.watchContextList = watchContextList;
        return this;
    }

    /**
     * Sets the BeaconContext object to be set by the builder.
     *
     * @param beaconContext the given BeaconContext object
     * @return this builder.
     */
    public SourceBuilder setBeaconContext(@Nullable BeaconService.BeaconContext beaconContext) {
        Assertions.checkState(!buildCalled);
        this.beaconContext = beaconContext;
        return this;
    }

    /**
     * Builds a new {@link Source} instance.
     *
     * @return the built {@link Source}.
     */
    public Source build() {
        // Counts the server side ad systems configured; build() allows at most one of DAI, Yo and
        // AMT.
        int adSystemsCount = 0;
        MediaItem.Builder mediaItemBuilder = getMediaItemBuilder();
        if (imaDaiProperties != null) {
            adSystemsCount++;
            // A VOD stream is keyed by its content source id, a live stream by its asset key; a
            // null key makes build() fail.
            final String uri = imaDaiProperties.isVod()
                    ? imaDaiProperties.getContentSourceId()
                    : imaDaiProperties.getAssetKey();
            Assertions.checkState(uri != null);
            // This overwrites any URI set through setUrl or setUri.
            mediaItemBuilder.setUri(SCHEME_DAI + uri);
        }
        if (yoSsaiProperties != null) {
            adSystemsCount++;
        }
        if (amtSsaiProperties != null) {
            adSystemsCount++;
        }

        Uri prerollAdTagUri = imaCsaiProperties != null ? imaCsaiProperties.preRollAdTagUri : null;
        // A media item ads configuration is only set for a pre-roll-only CSAI setup; with a
        // mid-roll tag present none is set.
        if (prerollAdTagUri != null && imaCsaiProperties.midRollAdTagUri == null) {
            mediaItemBuilder.setAdsConfiguration(new MediaItem.AdsConfiguration.Builder(prerollAdTagUri).build());
        }

        MediaItem mediaItem = mediaItemBuilder.build();
        // The checks run after the media item is built, so a second build() call may already have
        // changed the shared media item builder before it fails. The item must have a URI, which
        // is what gives it a local configuration.
        Assertions.checkState(!buildCalled && mediaItem.localConfiguration != null && adSystemsCount < 2);

        // Smart subtitle mappings take priority; when they are set, the text language preferences
        // are dropped.
        if (preferredSmartSubtitles != null) {
            preferredTextLanguages = null;
        }

        buildCalled = true;
        return new Source(id, extension, mediaItem, imaCsaiProperties, imaDaiProperties,
                yoSsaiProperties, amtSsaiProperties, muxProperties, convivaProperties, adGlobalSettings,
                contentType, shouldPlayWhenReady, shouldPlayOffline, offlineLicense,
                previewBIFUri, previewVttTrackUris, resumePosition, limitedSeekRange, isLive,
                preferredAudioLanguages, preferredTextLanguages, preferredSmartSubtitles, scheduledAtMs,
                watchContextList, beaconContext);
    }

    /**
     * Returns the {@link MediaItem.Builder} of the built stream, creating it if it does not exist yet.
     *
     * @return the media item builder object.
     */
    private MediaItem.Builder getMediaItemBuilder() {
        // Created lazily, so setMediaItemBuilder only works while no other setter has created one.
        if (mediaItemBuilder == null) {
            mediaItemBuilder = new MediaItem.Builder();
        }
        return mediaItemBuilder;
    }
}
