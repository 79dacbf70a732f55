// Stand-in for members the media3 fork the player was built on made public in DefaultMediaSourceFactory (its
// DelegateFactoryLoader, UnknownSubtitlesExtractor and maybeClipMediaSource; private in the served media3): builds
// the media source factory of each content type (DASH, HLS, progressive) once, and keeps the shared settings on
// each. loadSubtitleOnSelection reaches the package-private lazy loading that DefaultMediaSourceFactory gives
// side-loaded subtitles.
package androidx.media3.exoplayer.source;

import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.text.SubtitleParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one media source factory per content type, built on first request from the current data
 * source factory and given the stored settings; the setters push new settings into factories
 * already built, and a new data source factory drops them all so they are rebuilt.
 */
public final class DelegateFactoryLoader {
  private final ExtractorsFactory extractorsFactory;
  private SubtitleParser.Factory subtitleParserFactory;
  @Nullable private DataSource.Factory dataSourceFactory;
  @Nullable private DrmSessionManagerProvider drmSessionManagerProvider;
  @Nullable private LoadErrorHandlingPolicy loadErrorHandlingPolicy;
  @Nullable private CmcdConfiguration.Factory cmcdConfigurationFactory;
  private boolean parseSubtitlesDuringExtraction = true;
  private final Map<Integer, MediaSource.Factory> factories = new HashMap<>();

  public DelegateFactoryLoader(ExtractorsFactory extractorsFactory, SubtitleParser.Factory subtitleParserFactory) {
    this.extractorsFactory = extractorsFactory;
    this.subtitleParserFactory = subtitleParserFactory;
  }

  public void setDataSourceFactory(DataSource.Factory dataSourceFactory) {
    this.dataSourceFactory = dataSourceFactory;
    factories.clear();
  }

  public void setDrmSessionManagerProvider(DrmSessionManagerProvider provider) {
    this.drmSessionManagerProvider = provider;
    for (MediaSource.Factory f : factories.values()) f.setDrmSessionManagerProvider(provider);
  }

  public void setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy policy) {
    this.loadErrorHandlingPolicy = policy;
    for (MediaSource.Factory f : factories.values()) f.setLoadErrorHandlingPolicy(policy);
  }

  public void setCmcdConfigurationFactory(CmcdConfiguration.Factory factory) {
    this.cmcdConfigurationFactory = factory;
    for (MediaSource.Factory f : factories.values()) f.setCmcdConfigurationFactory(factory);
  }

  public void setSubtitleParserFactory(SubtitleParser.Factory factory) {
    this.subtitleParserFactory = factory;
    for (MediaSource.Factory f : factories.values()) f.setSubtitleParserFactory(factory);
  }

  public void setParseSubtitlesDuringExtraction(boolean parse) {
    this.parseSubtitlesDuringExtraction = parse;
    for (MediaSource.Factory f : factories.values()) f.experimentalParseSubtitlesDuringExtraction(parse);
  }

  public void setJpegExtractorFlags(int flags) {
    if (extractorsFactory instanceof DefaultExtractorsFactory) {
      ((DefaultExtractorsFactory) extractorsFactory).setJpegExtractorFlags(flags);
    }
  }

  /**
   * This stub always returns this fixed list, whereas media3's loader also reports SmoothStreaming
   * and RTSP when those modules are present.
   */
  public int[] getSupportedTypes() {
    return new int[] {C.CONTENT_TYPE_DASH, C.CONTENT_TYPE_HLS, C.CONTENT_TYPE_OTHER};
  }

  /** The factory of the content type (made on first use), with the shared settings applied. */
  public MediaSource.Factory getMediaSourceFactory(@C.ContentType int contentType) throws ClassNotFoundException {
    MediaSource.Factory cached = factories.get(contentType);
    if (cached != null) return cached;
    DataSource.Factory dataSource = dataSourceFactory;
    if (dataSource == null) throw new IllegalStateException("No data source factory");
    MediaSource.Factory factory;
    // This stub constructs the DASH, HLS and progressive factories directly. Media3's loader loads
    // them by reflection, so there a missing module also ends in ClassNotFoundException; here only
    // a content type outside these three does.
    switch (contentType) {
      case C.CONTENT_TYPE_DASH:
        factory = new DashMediaSource.Factory(dataSource);
        break;
      case C.CONTENT_TYPE_HLS:
        factory = new HlsMediaSource.Factory(dataSource);
        break;
      case C.CONTENT_TYPE_OTHER:
        factory = new ProgressiveMediaSource.Factory(dataSource, extractorsFactory);
        break;
      default:
        throw new ClassNotFoundException("No media source factory for content type " + contentType);
    }
    factory.setSubtitleParserFactory(subtitleParserFactory);
    factory.experimentalParseSubtitlesDuringExtraction(parseSubtitlesDuringExtraction);
    if (drmSessionManagerProvider != null) factory.setDrmSessionManagerProvider(drmSessionManagerProvider);
    if (loadErrorHandlingPolicy != null) factory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy);
    if (cmcdConfigurationFactory != null) factory.setCmcdConfigurationFactory(cmcdConfigurationFactory);
    factories.put(contentType, factory);
    return factory;
  }

  /** The source clipped to the item's clipping configuration, or the source itself when it has none. */
  public static MediaSource maybeClipMediaSource(MediaItem mediaItem, MediaSource mediaSource) {
    MediaItem.ClippingConfiguration clipping = mediaItem.clippingConfiguration;
    if (clipping.startPositionUs == 0 && clipping.endPositionUs == C.TIME_END_OF_SOURCE && !clipping.relativeToDefaultPosition) {
      return mediaSource;
    }
    return new ClippingMediaSource(mediaSource, clipping.startPositionUs, clipping.endPositionUs,
        !clipping.startsAtKeyFrame, clipping.relativeToLiveWindow, clipping.relativeToDefaultPosition);
  }

  /**
   * Has a side-loaded subtitle's factory load nothing until its one track is selected, as DefaultMediaSourceFactory
   * does: the track is declared with the format its extractor will give.
   */
  public static ProgressiveMediaSource.Factory loadSubtitleOnSelection(
      ProgressiveMediaSource.Factory factory, SubtitleParser.Factory subtitleParserFactory, Format format) {
    Format trackFormat = subtitleParserFactory.supportsFormat(format)
        ? format.buildUpon()
            .setSampleMimeType(MimeTypes.APPLICATION_MEDIA3_CUES)
            .setCodecs(format.sampleMimeType)
            .setCueReplacementBehavior(subtitleParserFactory.getCueReplacementBehavior(format))
            .build()
        : format;
    return factory.enableLazyLoadingWithSingleTrack(/* trackId= */ 0, trackFormat);
  }

  /** Exposes a side-loaded subtitle whose format no parser supports as an unknown text track, reading nothing. */
  public static final class UnknownSubtitlesExtractor implements Extractor {
    private final Format format;

    public UnknownSubtitlesExtractor(Format format) {
      this.format = format;
    }

    @Override
    public boolean sniff(ExtractorInput input) {
      return true;
    }

    @Override
    public void init(ExtractorOutput output) {
      TrackOutput trackOutput = output.track(0, C.TRACK_TYPE_TEXT);
      output.seekMap(new SeekMap.Unseekable(C.TIME_UNSET));
      output.endTracks();
      trackOutput.format(format.buildUpon().setSampleMimeType(MimeTypes.TEXT_UNKNOWN).setCodecs(format.sampleMimeType).build());
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
      int skipped = input.skip(Integer.MAX_VALUE);
      return skipped == C.RESULT_END_OF_INPUT ? RESULT_END_OF_INPUT : RESULT_CONTINUE;
    }

    @Override
    public void seek(long position, long timeUs) {
    }

    @Override
    public void release() {
    }
  }
}
