/*
 * Builds ExoPlayer media sources by routing each item on its URI scheme and MIME type. Items with
 * the ssai scheme go to a server-side ad factory, and image URIs go to an external loader.
 * Everything else uses a per-content-type factory from one shared DelegateFactoryLoader. On that
 * main path, live playback defaults fill whatever the item leaves unset, and a DRM provider is
 * created if none exists. When manifest key ids are enabled, the license callback is wired into a
 * DASH manifest parser or an HLS playlist tracker listener. Side-loaded subtitles are merged in,
 * then the result is clipped and may be wrapped for client-side ads. Setters store state here and
 * forward it to the loader, so configure before createMediaSource.
 */
package com.alletec.doris.source;

import android.content.Context;

import androidx.media3.common.AdViewProvider;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.endeavor.ExoConfig;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Log;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;
import androidx.media3.exoplayer.hls.DefaultHlsExtractorFactory;
import androidx.media3.exoplayer.hls.HlsExtractorFactory;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.hls.playlist.DefaultHlsPlaylistTracker;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker;
import androidx.media3.exoplayer.source.DelegateFactoryLoader;
import androidx.media3.exoplayer.source.ExternalLoader;
import androidx.media3.exoplayer.source.ExternallyLoadedMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceFactory;
import androidx.media3.exoplayer.source.MergingMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.SilenceMediaSource;
import androidx.media3.exoplayer.source.SingleSampleMediaSource;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.DefaultSubtitleParserFactory;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.media3.extractor.text.SubtitleParser;

import com.alletec.doris.ExoDorisConfig;
import com.alletec.doris.entity.SourceBuilder;
import com.alletec.doris.utils.DateTimeUtils;
import com.alletec.doris.utils.Media3Utils;
import com.alletec.doris.utils.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class DorisMediaSourceFactory implements MediaSourceFactory {
    private static final String TAG = "DorisMediaSourceFactory";
    private final Context context;
    /**
     * Holds the per-type factories, which are reused across items, so any setting forwarded to it,
     * or any change made to a factory it returns, applies to every later item of that type.
     */
    private DelegateFactoryLoader delegateFactoryLoader;
    /**
     * One listener is shared by all HLS sources this factory builds. Each new playlist tracker
     * calls setup on it with its own tracker and callback.
     */
    private final KidHlsEventListener<?> kidHlsEventListener;
    /**
     * Null until setOfflineLicense or setDrmSessionManagerProvider runs. createMediaSource creates
     * one on demand for the key id path.
     */
    private DorisDrmSessionManagerProvider drmManagerProvider;
    private DataSource.Factory dataSourceFactory;
    private SubtitleParser.Factory subtitleParserFactory;
    /**
     * Set for the first HLS item built while the CEA-608 option is on. Being non-null keeps later
     * items from applying it again.
     */
    private HlsExtractorFactory extractorFactory;
    private AdsLoader.Provider adsLoaderProvider;
    private AdViewProvider adViewProvider;
    private MediaSource.Factory serverSideAdInsertionMediaSourceFactory;
    private ExternalLoader externalImageLoader;
    private LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    /**
     * The live fields are defaults applied only to live configuration values an item leaves unset.
     * TIME_UNSET and RATE_UNSET mean no default.
     */
    private long liveTargetOffsetMs;
    private long liveMinOffsetMs;
    private long liveMaxOffsetMs;
    private float liveMinSpeed;
    private float liveMaxSpeed;
    /**
     * Kept here as well as in the loader, because side-loaded subtitles and the HLS extractor swap
     * read it directly.
     */
    private boolean parseSubtitlesDuringExtraction;

    public DorisMediaSourceFactory(Context context, DataSource.Factory defaultDataSourceFactory) {
        this.context = context;
        this.dataSourceFactory = defaultDataSourceFactory;
        this.subtitleParserFactory = new DefaultSubtitleParserFactory();
        this.delegateFactoryLoader = new DelegateFactoryLoader(new DefaultExtractorsFactory(), this.subtitleParserFactory);
        this.delegateFactoryLoader.setDataSourceFactory(defaultDataSourceFactory);
        this.liveTargetOffsetMs = C.TIME_UNSET;
        this.liveMinOffsetMs = C.TIME_UNSET;
        this.liveMaxOffsetMs = C.TIME_UNSET;
        this.liveMinSpeed = C.RATE_UNSET;
        this.liveMaxSpeed = C.RATE_UNSET;
        this.parseSubtitlesDuringExtraction = true;
        this.kidHlsEventListener = new KidHlsEventListener<>();
    }

    /**
     * Replaces any DRM provider held so far, including one passed to setDrmSessionManagerProvider,
     * with a new provider holding this license. It also registers that provider with the loader.
     * Passing null yields a provider without an offline license.
     */
    public DorisMediaSourceFactory setOfflineLicense(String offlineLicense) {
        DorisDrmSessionManagerProvider defaultDrmSessionManagerProvider = new DorisDrmSessionManagerProvider(context);
        drmManagerProvider = defaultDrmSessionManagerProvider;
        drmManagerProvider.setOfflineLicense(offlineLicense);
        this.delegateFactoryLoader.setDrmSessionManagerProvider(defaultDrmSessionManagerProvider);
        return this;
    }

    @Override
    public DorisMediaSourceFactory experimentalParseSubtitlesDuringExtraction(boolean parseSubtitlesDuringExtraction) {
        this.parseSubtitlesDuringExtraction = parseSubtitlesDuringExtraction;
        this.delegateFactoryLoader.setParseSubtitlesDuringExtraction(parseSubtitlesDuringExtraction);
        return this;
    }

    @Override
    public DorisMediaSourceFactory setSubtitleParserFactory(SubtitleParser.Factory subtitleParserFactory) {
        this.subtitleParserFactory = Assertions.checkNotNull(subtitleParserFactory);
        this.delegateFactoryLoader.setSubtitleParserFactory(subtitleParserFactory);
        return this;
    }

    /**
     * Both must be non-null. Ads are attached only when both are set and the item has an ads
     * configuration.
     */
    public DorisMediaSourceFactory setLocalAdInsertionComponents(AdsLoader.Provider adsLoaderProvider, AdViewProvider adViewProvider) {
        this.adsLoaderProvider = Assertions.checkNotNull(adsLoaderProvider);
        this.adViewProvider = Assertions.checkNotNull(adViewProvider);
        return this;
    }

    public DorisMediaSourceFactory clearLocalAdInsertionComponents() {
        this.adsLoaderProvider = null;
        this.adViewProvider = null;
        return this;
    }

    /**
     * Also used directly for side-loaded subtitle sources, which are built here rather than by the
     * loader.
     */
    public DorisMediaSourceFactory setDataSourceFactory(DataSource.Factory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
        this.delegateFactoryLoader.setDataSourceFactory(dataSourceFactory);
        return this;
    }

    /**
     * Required before building any item whose URI scheme is ssai, because createMediaSource checks
     * it for null.
     */
    public DorisMediaSourceFactory setServerSideAdInsertionMediaSourceFactory(MediaSource.Factory mediaSourceFactory) {
        this.serverSideAdInsertionMediaSourceFactory = mediaSourceFactory;
        return this;
    }

    /**
     * Required before building any item with the application/x-image-uri MIME type.
     */
    public DorisMediaSourceFactory setExternalImageLoader(ExternalLoader externalImageLoader) {
        this.externalImageLoader = externalImageLoader;
        return this;
    }

    public DorisMediaSourceFactory setLiveTargetOffsetMs(long liveTargetOffsetMs) {
        this.liveTargetOffsetMs = liveTargetOffsetMs;
        return this;
    }

    public DorisMediaSourceFactory setLiveMinOffsetMs(long minOffsetMs) {
        this.liveMinOffsetMs = minOffsetMs;
        return this;
    }

    public DorisMediaSourceFactory setLiveMaxOffsetMs(long maxOffsetMs) {
        this.liveMaxOffsetMs = maxOffsetMs;
        return this;
    }

    public DorisMediaSourceFactory setLiveMinSpeed(float liveMinSpeed) {
        this.liveMinSpeed = liveMinSpeed;
        return this;
    }

    public DorisMediaSourceFactory setLiveMaxSpeed(float liveMaxSpeed) {
        this.liveMaxSpeed = liveMaxSpeed;
        return this;
    }

    @Override
    public DorisMediaSourceFactory setCmcdConfigurationFactory(CmcdConfiguration.Factory cmcdConfigurationFactory) {
        this.delegateFactoryLoader.setCmcdConfigurationFactory(Assertions.checkNotNull(cmcdConfigurationFactory));
        return this;
    }

    @Override
    public DorisMediaSourceFactory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
        this.delegateFactoryLoader.setDrmSessionManagerProvider(Assertions.checkNotNull(drmSessionManagerProvider, "MediaSource.Factory#setDrmSessionManagerProvider no longer handles null by instantiating a new DefaultDrmSessionManagerProvider. Explicitly construct and pass an instance in order to retain the old behavior."));
        // A Doris provider is kept for the key id path. A provider of another type goes only to
        // the loader. In that case a separate Doris provider is created if none exists, but it is
        // not registered with the loader, so the loader keeps using the provider passed in.
        if (drmSessionManagerProvider instanceof DorisDrmSessionManagerProvider) {
            this.drmManagerProvider = (DorisDrmSessionManagerProvider) drmSessionManagerProvider;
        } else if (this.drmManagerProvider == null) {
            this.drmManagerProvider = new DorisDrmSessionManagerProvider(context);
        }
        return this;
    }

    @Override
    public DorisMediaSourceFactory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
        // Stored here too, because subtitle sources built by this class apply it themselves.
        this.loadErrorHandlingPolicy = (LoadErrorHandlingPolicy) Assertions.checkNotNull(loadErrorHandlingPolicy, "MediaSource.Factory#setLoadErrorHandlingPolicy no longer handles null by instantiating a new DefaultLoadErrorHandlingPolicy. Explicitly construct and pass an instance in order to retain the old behavior.");
        this.delegateFactoryLoader.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy);
        return this;
    }

    @Override
    public int[] getSupportedTypes() {
        return this.delegateFactoryLoader.getSupportedTypes();
    }

    @Override
    public MediaSource createMediaSource(MediaItem mediaItem) {
        Assertions.checkNotNull(mediaItem.localConfiguration);
        String scheme = mediaItem.localConfiguration.uri.getScheme();
        if (scheme != null && scheme.equals("ssai")) {
            // Fails the null check if no server-side ad factory was set.
            return Assertions.checkNotNull(this.serverSideAdInsertionMediaSourceFactory).createMediaSource(mediaItem);
        } else if (Objects.equals(mediaItem.localConfiguration.mimeType, "application/x-image-uri")) {
            // The image duration is given in milliseconds and converted to microseconds for the
            // externally loaded source.
            long durationUs = DateTimeUtils.msToUs(mediaItem.localConfiguration.imageDurationMs);
            return (new ExternallyLoadedMediaSource.Factory(durationUs, Assertions.checkNotNull(externalImageLoader))).createMediaSource(mediaItem);
        } else {
            int inferContentTypeForUriAndMimeType = Media3Utils.inferContentTypeForUriAndMimeType(mediaItem.localConfiguration.uri, mediaItem.localConfiguration.mimeType);
            // Set on the shared loader and not cleared here, so later items built by this factory
            // keep the flag.
            if (mediaItem.localConfiguration.imageDurationMs != C.TIME_UNSET) {
                this.delegateFactoryLoader.setJpegExtractorFlags(1);
            }

            MediaSource.Factory mediaSourceFactory;
            // A content type whose optional module is absent surfaces as an IllegalStateException.
            try {
                mediaSourceFactory = this.delegateFactoryLoader.getMediaSourceFactory(inferContentTypeForUriAndMimeType);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }

            // The subtitle settings are re-applied after swapping the extractor factory, so the
            // new extractor factory receives them too.
            if (inferContentTypeForUriAndMimeType == C.CONTENT_TYPE_HLS
                    && ExoDorisConfig.getInstance().isHideCea608TrackWhenNoDeclarations()
                    && this.extractorFactory == null) {
                this.extractorFactory = new DefaultHlsExtractorFactory(0, false);
                ((HlsMediaSource.Factory) mediaSourceFactory).setExtractorFactory(this.extractorFactory);
                mediaSourceFactory.setSubtitleParserFactory(this.subtitleParserFactory);
                mediaSourceFactory.experimentalParseSubtitlesDuringExtraction(this.parseSubtitlesDuringExtraction);
            }

            // Item values win, and factory defaults fill only unset fields. For example, an item
            // targetOffsetMs of 5000 with a factory default of 3000 stays 5000. Unset with 3000
            // becomes 3000, and unset with no default stays unset.
            MediaItem.LiveConfiguration.Builder liveConfigurationBuilder = mediaItem.liveConfiguration.buildUpon();
            if (mediaItem.liveConfiguration.targetOffsetMs == C.TIME_UNSET) {
                liveConfigurationBuilder.setTargetOffsetMs(this.liveTargetOffsetMs);
            }

            if (mediaItem.liveConfiguration.minPlaybackSpeed == C.RATE_UNSET) {
                liveConfigurationBuilder.setMinPlaybackSpeed(this.liveMinSpeed);
            }

            if (mediaItem.liveConfiguration.maxPlaybackSpeed == C.RATE_UNSET) {
                liveConfigurationBuilder.setMaxPlaybackSpeed(this.liveMaxSpeed);
            }

            if (mediaItem.liveConfiguration.minOffsetMs == C.TIME_UNSET) {
                liveConfigurationBuilder.setMinOffsetMs(this.liveMinOffsetMs);
            }

            if (mediaItem.liveConfiguration.maxOffsetMs == C.TIME_UNSET) {
                liveConfigurationBuilder.setMaxOffsetMs(this.liveMaxOffsetMs);
            }

            MediaItem.LiveConfiguration liveConfiguration = liveConfigurationBuilder.build();
            // The item is rebuilt only when a default actually changed its live configuration.
            if (!liveConfiguration.equals(mediaItem.liveConfiguration)) {
                mediaItem = mediaItem.buildUpon().setLiveConfiguration(liveConfiguration).build();
            }

            HttpMediaDrmCallback drmCallback = null;
            // Runs only if no provider was set yet. It also registers a new provider, without an
            // offline license, with the loader.
            if (drmManagerProvider == null) {
                setOfflineLicense(null);
            }
            if (ExoConfig.getInstance().isObtainKeyIdsFromManifest()) {
                // Called for its side effect: the provider builds or reuses a manager, so
                // getDrmCallback then returns the callback of the most recently built manager.
                drmManagerProvider.get(mediaItem);
                drmCallback = drmManagerProvider.getDrmCallback();
                // For DASH, the parser reads the default key ids of each parsed manifest and sets
                // them as a request header on this callback.
                if (drmCallback != null && inferContentTypeForUriAndMimeType == C.CONTENT_TYPE_DASH) {
                    UUID uuid = mediaItem.localConfiguration.drmConfiguration.scheme;
                    ((DashMediaSource.Factory) mediaSourceFactory).setManifestParser(new DrmDashManifestParser(uuid, drmCallback));
                }
            }

            // Every HLS item first resets the shared factory to the default tracker. This keeps a
            // listener-wrapping tracker factory from an earlier item from carrying over when this
            // item has no callback.
            if (inferContentTypeForUriAndMimeType == C.CONTENT_TYPE_HLS) {
                ((HlsMediaSource.Factory) mediaSourceFactory).setPlaylistTrackerFactory(DefaultHlsPlaylistTracker.FACTORY);
            }
            if (drmCallback != null && inferContentTypeForUriAndMimeType == C.CONTENT_TYPE_HLS) {
                // The playlist tracker is made by the source being created, so the listener is
                // attached when the factory makes it.
                HttpMediaDrmCallback hlsDrmCallback = drmCallback;
                ((HlsMediaSource.Factory) mediaSourceFactory).setPlaylistTrackerFactory((dataSourceFactory, loadErrorPolicy, parserFactory, cmcdConfiguration) -> {
                    // Each tracker reconfigures the one shared listener before adding it, so the
                    // listener is tied to the most recently created tracker and callback.
                    HlsPlaylistTracker playlistTracker = DefaultHlsPlaylistTracker.FACTORY.createTracker(dataSourceFactory, loadErrorPolicy, parserFactory, cmcdConfiguration);
                    kidHlsEventListener.setup(playlistTracker, hlsDrmCallback);
                    playlistTracker.addListener(kidHlsEventListener);
                    return playlistTracker;
                });
            }
            MediaSource mediaSource = mediaSourceFactory.createMediaSource(mediaItem);

            // Side-loaded subtitles become extra sources merged with the main one. Index 0 holds
            // the main source and subtitle i goes to i+1, so two subtitles give an array of three.
            List<MediaItem.SubtitleConfiguration> subtitleConfigurations = Preconditions.castNonNull(mediaItem.localConfiguration).subtitleConfigurations;
            if (!subtitleConfigurations.isEmpty()) {
                MediaSource[] mediaSources = new MediaSource[subtitleConfigurations.size() + 1];
                mediaSources[0] = mediaSource;

                for (int i = 0; i < subtitleConfigurations.size(); ++i) {
                    // When subtitles are parsed during extraction, each one is loaded
                    // progressively. A parser-backed extractor is used if the parser factory
                    // supports the format, and an extractor for unknown subtitles otherwise.
                    if (this.parseSubtitlesDuringExtraction) {
                        // The format copies the configuration's MIME type, language, selection and
                        // role flags, label and id, so the resulting track is reported with them.
                        Format subtitleFormat = (new Format.Builder())
                                .setSampleMimeType(subtitleConfigurations.get(i).mimeType)
                                .setLanguage(subtitleConfigurations.get(i).language)
                                .setSelectionFlags(subtitleConfigurations.get(i).selectionFlags)
                                .setRoleFlags(subtitleConfigurations.get(i).roleFlags)
                                .setLabel(subtitleConfigurations.get(i).label)
                                .setId(subtitleConfigurations.get(i).id)
                                .build();
                        ExtractorsFactory subtitleExtractorFactory = () -> {
                            return new Extractor[]{subtitleParserFactory.supportsFormat(subtitleFormat) ? new SubtitleExtractor(subtitleParserFactory.create(subtitleFormat), subtitleFormat) : new DelegateFactoryLoader.UnknownSubtitlesExtractor(subtitleFormat)};
                        };
                        ProgressiveMediaSource.Factory progressiveMediaSourceFactory = new ProgressiveMediaSource.Factory(this.dataSourceFactory, subtitleExtractorFactory);
                        DelegateFactoryLoader.loadSubtitleOnSelection(progressiveMediaSourceFactory, this.subtitleParserFactory, subtitleFormat);
                        if (this.loadErrorHandlingPolicy != null) {
                            progressiveMediaSourceFactory.setLoadErrorHandlingPolicy(this.loadErrorHandlingPolicy);
                        }

                        mediaSources[i + 1] = progressiveMediaSourceFactory.createMediaSource(MediaItem.fromUri(((MediaItem.SubtitleConfiguration) subtitleConfigurations.get(i)).uri.toString()));
                    } else {
                        // Otherwise each subtitle becomes a single-sample source, read whole
                        // through the current data source factory.
                        SingleSampleMediaSource.Factory singleSampleMediaSourceFactory = new SingleSampleMediaSource.Factory(this.dataSourceFactory);
                        if (this.loadErrorHandlingPolicy != null) {
                            singleSampleMediaSourceFactory.setLoadErrorHandlingPolicy(this.loadErrorHandlingPolicy);
                        }

                        mediaSources[i + 1] = singleSampleMediaSourceFactory.createMediaSource((MediaItem.SubtitleConfiguration) subtitleConfigurations.get(i), -9223372036854775807L);
                    }
                }

                // Merging exposes the subtitle tracks alongside the main tracks as one source.
                mediaSource = new MergingMediaSource(mediaSources);
            }

            // Clipping applies to the merged source, so subtitles are clipped with the main media,
            // and ads wrap the clipped result.
            return this.maybeWrapWithAdsMediaSource(mediaItem, DelegateFactoryLoader.maybeClipMediaSource(mediaItem, mediaSource));
        }
    }

    /**
     * Returns the source unchanged, logging a warning where needed, unless the item has an ads
     * configuration, both ad components are set and the provider returns a loader.
     */
    private MediaSource maybeWrapWithAdsMediaSource(MediaItem mediaItem, MediaSource mediaSource) {
        Assertions.checkNotNull(mediaItem.localConfiguration);
        MediaItem.AdsConfiguration adsConfiguration = mediaItem.localConfiguration.adsConfiguration;
        if (adsConfiguration == null) {
            return mediaSource;
        } else {
            AdsLoader.Provider provider = this.adsLoaderProvider;
            AdViewProvider adViewProvider = this.adViewProvider;
            if (provider != null && adViewProvider != null) {
                AdsLoader adsLoader = provider.getAdsLoader(adsConfiguration);
                if (adsLoader == null) {
                    Log.w(TAG, "Playing media without ads, as no AdsLoader was provided.");
                    return mediaSource;
                } else {
                    // For the silence URI, the content is replaced by 3 × MICROS_PER_SECOND =
                    // 3,000,000 µs, or three seconds, of silence.
                    if (SourceBuilder.CSAI_SILENCE_URI.equals(mediaItem.localConfiguration.uri)) {
                        mediaSource = new SilenceMediaSource(C.MICROS_PER_SECOND * 3);
                    }
                    DataSpec adTagDataSpec = new DataSpec(adsConfiguration.adTagUri);
                    // Without an explicit ads id, the list of media id, content URI and ad tag URI
                    // is used. Items matching in all three therefore share ad playback state.
                    Object adsId = adsConfiguration.adsId != null ? adsConfiguration.adsId : ImmutableList.of(mediaItem.mediaId, mediaItem.localConfiguration.uri, adsConfiguration.adTagUri);
                    return new AdsMediaSource(mediaSource, adTagDataSpec, adsId, this, adsLoader, adViewProvider);
                }
            } else {
                Log.w(TAG, "Playing media without ads. Configure ad support by calling setAdsLoaderProvider and setAdViewProvider.");
                return mediaSource;
            }
        }
    }
}
