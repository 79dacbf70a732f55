/*
 * Source is an immutable description of one playable item. It wraps a Media3 MediaItem together
 * with optional ad-integration settings (IMA client-side, IMA DAI, Yo and AMT server-side), Mux
 * and Conviva analytics data, offline and preview settings, language preferences and watch and
 * beacon context. Instances come from SourceBuilder, since the constructor is package-private and
 * fromUri also goes through the builder. Every field is final and set once in the constructor. The
 * only derived value is the content type, which the constructor may infer from the media item's
 * URI and MIME type. getAdType reads the optional property sets in a fixed order to choose one ad
 * integration per source, and equals and hashCode take part in every field.
 */
package com.alletec.doris.entity;

import static com.alletec.doris.utils.ObjectUtils.areEqual;

import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.endeavor.LimitedSeekRange;

import com.alletec.doris.analytics.conviva.ConvivaData;
import com.alletec.doris.analytics.mux.MuxData;
import com.alletec.doris.common.ad.AdGlobalSettings;
import com.alletec.doris.datasaver.BandwidthPolicy;
import com.alletec.doris.service.BeaconService;
import com.alletec.doris.sourceresolver.WatchContext;
import com.alletec.doris.utils.Media3Utils;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * An entity class for source
 */
@SuppressWarnings({"WeakerAccess"})
public class Source {

    // Holds the inputs for Mux analytics: the Mux data, a correlation id, the bandwidth policy and
    // the view that renders video.
    public static final class MuxProperties {
        private final MuxData muxData;
        private final String correlationId;
        private final BandwidthPolicy bandwidthPolicy;
        private final View videoSurfaceView;

        public MuxProperties(final MuxData muxData,
                             final String correlationId,
                             final BandwidthPolicy bandwidthPolicy,
                             final View videoSurfaceView) {
            this.muxData = muxData;
            this.correlationId = correlationId;
            this.bandwidthPolicy = bandwidthPolicy;
            this.videoSurfaceView = videoSurfaceView;
        }

        public MuxData getMuxData() {
            return muxData;
        }

        public String getCorrelationId() {
            return correlationId;
        }

        public BandwidthPolicy getBandwidthPolicy() {
            return bandwidthPolicy;
        }

        public View getVideoSurfaceView() {
            return videoSurfaceView;
        }

        /**
         * The surface view is compared by reference, so two instances match only when they wrap
         * the same View object; the other three fields go through areEqual.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MuxProperties)) return false;
            MuxProperties that = (MuxProperties) o;
            return areEqual(muxData, that.muxData)
                    && videoSurfaceView == that.videoSurfaceView
                    && areEqual(correlationId, that.correlationId)
                    && areEqual(bandwidthPolicy, that.bandwidthPolicy);
        }

        /**
         * Chains the four fields with the usual multiply-by-31 scheme, and a null correlation id,
         * policy or view adds 0. It uses the same fields as equals, so equal instances hash alike.
         */
        @Override
        public int hashCode() {
            int result = muxData.hashCode() * 31;
            result = (result + ((correlationId != null) ? correlationId.hashCode() : 0)) * 31;
            result = (result + ((bandwidthPolicy != null) ? bandwidthPolicy.hashCode() : 0)) * 31;
            return result + ((videoSurfaceView != null) ? videoSurfaceView.hashCode() : 0);
        }
    }

    // Wraps the Conviva analytics data so a Source carries it as one optional value.
    public static final class ConvivaProperties {
        private final ConvivaData convivaData;

        public ConvivaProperties(ConvivaData convivaData) {
            this.convivaData = convivaData;
        }

        public ConvivaData getConvivaData() {
            return convivaData;
        }

        /**
         * Because the class is final, the getClass comparison accepts the same objects an
         * instanceof check would. Equality then rests only on the wrapped data.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ConvivaProperties that = (ConvivaProperties) o;
            return convivaData.equals(that.convivaData);
        }

        @Override
        public int hashCode() {
            return Objects.hash(convivaData);
        }
    }

    private final String id;
    private final String extension;
    private final MediaItem mediaItem;
    @Nullable
    private final ImaCsaiProperties imaCsaiProperties;
    @Nullable
    private final ImaDaiProperties imaDaiProperties;
    @Nullable
    private final YoSsaiProperties yoSsaiProperties;
    @Nullable
    private final AmtSsaiProperties amtSsaiProperties;
    @Nullable
    private final MuxProperties muxProperties;
    @Nullable
    private final ConvivaProperties convivaProperties;
    @Nullable
    private final AdGlobalSettings adGlobalSettings;

    // May differ from the value passed in: the constructor can replace it with one inferred from
    // the media item.
    private final int contentType;
    private final boolean shouldPlayWhenReady;
    private final boolean shouldPlayOffline;
    @Nullable
    private final String offlineLicense;
    @Nullable
    private final Uri previewBIFUri;
    // Wrapped read-only in the constructor, so callers of the getter cannot add or remove URIs.
    private final List<Uri> previewVttTrackUris;
    // -1 means no resume position, as hasResumePosition checks.
    private final long resumePosition;
    @Nullable
    private final LimitedSeekRange limitedSeekRange;
    private final boolean isLive;
    // These three preference lists, and the watch context list, are kept as the given references
    // without wrapping, and they may be null, since hashCode checks them for null.
    private final List<String> preferredAudioLanguages;
    private final List<String> preferredTextLanguages;
    private final List<SmartSubtitleMapping> preferredSmartSubtitles;
    private final long scheduledAtMs;
    private final List<WatchContext> watchContextList;
    @Nullable
    private final BeaconService.BeaconContext beaconContext;

    // Picks one ad integration by fixed precedence: Yo SSAI, then AMT SSAI, then IMA DAI, then IMA
    // client-side live (a mid-roll ad tag is present), then IMA client-side (the media item has an
    // ads configuration). For example, a source with both Yo and IMA DAI properties yields
    // YO_SSAI. It returns null for a null source or when none of these is set.
    @Nullable
    public static AdType getAdType(final Source source) {
        if (source == null) {
            return null;
        }
        if (source.getYoSsaiProperties() != null) {
            return AdType.YO_SSAI;
        }
        if (source.getAmtSsaiProperties() != null) {
            return AdType.AMT_SSAI;
        }
        if (source.getImaDaiProperties() != null) {
            return AdType.IMA_DAI;
        }
        // This is true only when IMA client-side properties exist and their mid-roll ad tag URI is
        // non-null. Properties without that URI fall through to the ads configuration check.
        if (source.getMidRollAdTagUri() != null) {
            return AdType.IMA_CSAI_LIVE;
        }
        // localConfiguration is null when the MediaItem was built without a URI, so it is checked
        // before adsConfiguration is read.
        if (source.getMediaItem().localConfiguration != null &&
                source.getMediaItem().localConfiguration.adsConfiguration != null) {
            return AdType.IMA_CSAI;
        }
        return null;
    }

    /**
     * Returns a {@link Source} for the {@code uri}.
     *
     * @param uri The uri for the media item.
     */
    public static Source fromUri(final String uri) {
        // Every other setting keeps the SourceBuilder default; only the media item's URI is set.
        final MediaItem.Builder mediaItem = new MediaItem.Builder().setUri(uri);
        return new SourceBuilder()
                .setMediaItemBuilder(mediaItem)
                .build();
    }

    /**
     * Returns an {@link Source} for the {@code uri}.
     *
     * @param uri The uri for the media item.
     */
    public static Source fromUri(final Uri uri) {
        final MediaItem.Builder mediaItem = new MediaItem.Builder().setUri(uri);
        return new SourceBuilder()
                .setMediaItemBuilder(mediaItem)
                .build();
    }

    // Delegates with the track's URI, name and ISO code as label and language, so textTrack must
    // be non-null.
    public static MediaItem.SubtitleConfiguration buildSubtitle(final TextTrack textTrack) {
        return buildSubtitle(textTrack.getUri(), textTrack.getName(), textTrack.getIsoCode());
    }

    /**
     * A helper method for building a {@link MediaItem.SubtitleConfiguration} object with correct {@link MediaItem.SubtitleConfiguration.Builder#setMimeType(String)}
     * based on the {@code subtitleUri} extension.
     */
    public static MediaItem.SubtitleConfiguration buildSubtitle(final Uri subtitleUri,
            final String label,
            final String language) {
        final MediaItem.SubtitleConfiguration.Builder subtitleBuilder =
                new MediaItem.SubtitleConfiguration.Builder(subtitleUri);

        // WebVTT is the fallback when the last path segment is missing or has neither suffix.
        String mimeType = MimeTypes.TEXT_VTT;
        final String lastPathSegment = subtitleUri.getLastPathSegment();
        if (lastPathSegment != null) {
            // The match is case-insensitive and looks only at the end of the segment, without the
            // dot. For example, "en.SRT" becomes SubRip, "en.ttml" becomes TTML, and "en.dfxp"
            // keeps WebVTT.
            if (lastPathSegment.toLowerCase().endsWith("srt")) {
                mimeType = MimeTypes.APPLICATION_SUBRIP;
            } else if (lastPathSegment.toLowerCase().endsWith("ttml")) {
                mimeType = MimeTypes.APPLICATION_TTML;
            }
        }

        // Zero selection and role flags mean the track is not marked default, forced or with any
        // special role.
        return subtitleBuilder
                .setMimeType(mimeType)
                .setLanguage(language)
                .setSelectionFlags(0)
                .setRoleFlags(0)
                .setLabel(label)
                .build();
    }

    // Package-private, so code outside this package builds sources through SourceBuilder.
    // mediaItem must be non-null because its local configuration is read below.
    Source(final String id,
            final String extension,
            final MediaItem mediaItem,
            @Nullable final ImaCsaiProperties imaCsaiProperties,
            @Nullable final ImaDaiProperties imaDaiProperties,
            @Nullable final YoSsaiProperties yoSsaiProperties,
            @Nullable final AmtSsaiProperties amtSsaiProperties,
            @Nullable final MuxProperties muxProperties,
            @Nullable final ConvivaProperties convivaProperties,
            @Nullable final AdGlobalSettings adGlobalSettings,
            final int contentType,
            final boolean shouldPlayWhenReady,
            final boolean shouldPlayOffline,
            @Nullable final String offlineLicense,
            @Nullable final Uri previewBIFUri,
            final List<Uri> previewVttTrackUris,
            final long resumePosition,
            @Nullable final LimitedSeekRange limitedSeekRange,
            final boolean isLive,
            final List<String> preferredAudioLanguages,
            final List<String> preferredTextLanguages,
            final List<SmartSubtitleMapping> preferredSmartSubtitles,
            final long scheduledAtMs,
            final List<WatchContext> watchContextList,
            final BeaconService.BeaconContext beaconContext) {
        this.id = id;
        this.extension = extension;
        this.mediaItem = mediaItem;
        this.imaCsaiProperties = imaCsaiProperties;
        this.imaDaiProperties = imaDaiProperties;
        this.yoSsaiProperties = yoSsaiProperties;
        this.amtSsaiProperties = amtSsaiProperties;
        this.muxProperties = muxProperties;
        this.convivaProperties = convivaProperties;
        this.adGlobalSettings = adGlobalSettings;

        // Infer the content type from the media item when none was given
        this.contentType = (contentType == -1 || contentType == 4) && mediaItem.localConfiguration != null
                ? Media3Utils.inferContentTypeForUriAndMimeType(mediaItem.localConfiguration.uri, mediaItem.localConfiguration.mimeType)
                : contentType;

        this.shouldPlayWhenReady = shouldPlayWhenReady;
        this.shouldPlayOffline = shouldPlayOffline;
        this.offlineLicense = offlineLicense;
        this.previewBIFUri = previewBIFUri;
        // Collections.unmodifiableList throws on null, so previewVttTrackUris must be non-null.
        // hashCode relies on this when it calls the list's hashCode without a check.
        this.previewVttTrackUris = Collections.unmodifiableList(previewVttTrackUris);
        this.resumePosition = resumePosition;
        this.limitedSeekRange = limitedSeekRange;
        this.isLive = isLive;
        this.preferredAudioLanguages = preferredAudioLanguages;
        this.preferredTextLanguages = preferredTextLanguages;
        this.preferredSmartSubtitles = preferredSmartSubtitles;
        this.scheduledAtMs = scheduledAtMs;
        this.watchContextList = watchContextList;
        this.beaconContext = beaconContext;
    }

    public String getId() {
        return id;
    }

    public String getExtension() {
        return extension;
    }

    // Returns an empty string rather than null when the media item has no local configuration, so
    // callers can use the result without a null check.
    public String getUrl() {
        if (getMediaItem().localConfiguration != null) {
            return getMediaItem().localConfiguration.uri.toString();
        } else {
            return "";
        }
    }

    // Returns Uri.EMPTY rather than null when the media item has no local configuration, matching
    // getUrl's fallback.
    public Uri getUri() {
        if (getMediaItem().localConfiguration != null) {
            return getMediaItem().localConfiguration.uri;
        } else {
            return Uri.EMPTY;
        }
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    // Null when there are no IMA client-side properties or their ad tag is unset. getAdType uses
    // this to detect IMA_CSAI_LIVE.
    @Nullable
    public Uri getMidRollAdTagUri() {
        return imaCsaiProperties == null
                ? null
                : imaCsaiProperties.midRollAdTagUri;
    }

    // Null under the same conditions as getMidRollAdTagUri, read from the same IMA client-side
    // properties.
    @Nullable
    public Uri getMidRollSlateUri() {
        return imaCsaiProperties == null
                ? null
                : imaCsaiProperties.midRollSlateUri;
    }

    @Nullable
    public ImaCsaiProperties getImaCsaiProperties() {
        return imaCsaiProperties;
    }

    @Nullable
    public ImaDaiProperties getImaDaiProperties() {
        return imaDaiProperties;
    }

    @Nullable
    public YoSsaiProperties getYoSsaiProperties() {
        return yoSsaiProperties;
    }

    @Nullable
    public AmtSsaiProperties getAmtSsaiProperties() {
        return amtSsaiProperties;
    }

    @Nullable
    public MuxProperties getMuxProperties() {
        return muxProperties;
    }

    @Nullable
    public ConvivaProperties getConvivaProperties() {
        return convivaProperties;
    }

    @Nullable
    public AdGlobalSettings getAdGlobalSettings() {
        return adGlobalSettings;
    }

    // Returns the value settled in the constructor, which may be the inferred type rather than the
    // one given to the builder.
    public int getContentType() {
        return contentType;
    }

    /**
     * Returns whether the media item should be played when all the resources it needs are loaded and
     * media is ready for immediate playback.
     *
     * @return Whether the media item should be played when it is ready.
     */
    public boolean shouldPlayWhenReady() {
        return shouldPlayWhenReady;
    }

    public boolean shouldPlayOffline() {
        return shouldPlayOffline;
    }

    @Nullable
    public String getOfflineLicense() {
        return offlineLicense;
    }

    public Uri getPreviewBIFUri() {
        return previewBIFUri;
    }

    // The returned list is the read-only wrapper made in the constructor.
    public List<Uri> getPreviewVttTrackUris() {
        return previewVttTrackUris;
    }

    public long getResumePosition() {
        return resumePosition;
    }

    // Only -1 means no position, so 0 counts as a position, for example resuming from the start.
    public boolean hasResumePosition() {
        return resumePosition != -1L;
    }

    @Nullable
    public LimitedSeekRange getLimitedSeekRange() {
        return limitedSeekRange;
    }

    public boolean isLive() {
        return isLive;
    }

    public List<String> getPreferredAudioLanguages() {
        return preferredAudioLanguages;
    }

    public List<String> getPreferredTextLanguages() {
        return preferredTextLanguages;
    }

    public List<SmartSubtitleMapping> getPreferredSmartSubtitles() {
        return preferredSmartSubtitles;
    }

    // The value is in milliseconds, as the field name shows.
    public long getScheduledAt() {
        return scheduledAtMs;
    }

    public List<WatchContext> getWatchContextList() {
        return watchContextList;
    }

    @Nullable
    public BeaconService.BeaconContext getBeaconContext() {
        return beaconContext;
    }

    // Compares every field, in declaration order. Object-valued fields go through areEqual and
    // primitives use ==.
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Source)) return false;
        Source that = (Source) obj;
        return areEqual(id, that.id) &&
                areEqual(extension, that.extension) &&
                areEqual(mediaItem, that.mediaItem) &&
                areEqual(imaCsaiProperties, that.imaCsaiProperties) &&
                areEqual(imaDaiProperties, that.imaDaiProperties) &&
                areEqual(yoSsaiProperties, that.yoSsaiProperties) &&
                areEqual(amtSsaiProperties, that.amtSsaiProperties) &&
                areEqual(muxProperties, that.muxProperties) &&
                areEqual(convivaProperties, that.convivaProperties) &&
                areEqual(adGlobalSettings, that.adGlobalSettings) &&
                contentType == that.contentType &&
                shouldPlayWhenReady == that.shouldPlayWhenReady &&
                shouldPlayOffline == that.shouldPlayOffline &&
                areEqual(offlineLicense, that.offlineLicense) &&
                areEqual(previewBIFUri, that.previewBIFUri) &&
                areEqual(previewVttTrackUris, that.previewVttTrackUris) &&
                resumePosition == that.resumePosition &&
                areEqual(limitedSeekRange, that.limitedSeekRange) &&
                areEqual(isLive, that.isLive) &&
                areEqual(preferredAudioLanguages, that.preferredAudioLanguages) &&
                areEqual(preferredTextLanguages, that.preferredTextLanguages) &&
                areEqual(preferredSmartSubtitles, that.preferredSmartSubtitles) &&
                scheduledAtMs == that.scheduledAtMs &&
                areEqual(watchContextList, that.watchContextList) &&
                areEqual(beaconContext, that.beaconContext);
    }

    // Follows the same field order as equals, multiplying the running total by 31 after each
    // field. Null references add 0. mediaItem and previewVttTrackUris are not null-checked because
    // the constructor already dereferences both, so they are non-null in any built instance.
    @Override
    public int hashCode() {
        int result = (id != null) ? id.hashCode() * 31 : 0;
        result = (result + ((extension != null) ? extension.hashCode() : 0)) * 31;
        result = (result + mediaItem.hashCode()) * 31;
        result = (result + ((imaCsaiProperties != null) ? imaCsaiProperties.hashCode() : 0)) * 31;
        result = (result + ((imaDaiProperties != null) ? imaDaiProperties.hashCode() : 0)) * 31;
        result = (result + ((yoSsaiProperties != null) ? yoSsaiProperties.hashCode() : 0)) * 31;
        result = (result + ((amtSsaiProperties != null) ? amtSsaiProperties.hashCode() : 0)) * 31;
        result = (result + ((muxProperties != null) ? muxProperties.hashCode() : 0)) * 31;
        result = (result + ((convivaProperties != null) ? convivaProperties.hashCode() : 0)) * 31;
        result = (result + ((adGlobalSettings != null) ? adGlobalSettings.hashCode() : 0)) * 31;
        // contentType is added as its int value and the boolean as 1 or 0, each step multiplied by
        // 31.
        result = (((result + contentType) * 31) + (shouldPlayWhenReady ? 1 : 0)) * 31;
        result = (result + (shouldPlayOffline ? 1 : 0)) * 31;
        result = (result + ((offlineLicense != null) ? offlineLicense.hashCode() : 0)) * 31;
        result = (result + ((previewBIFUri != null) ? previewBIFUri.hashCode() : 0)) * 31;
        result = (result + previewVttTrackUris.hashCode()) * 31;
        // Long.hashCode folds the 64-bit position into an int, so -1 (no position) adds 0 here,
        // the same as a zero position.
        result = (result + Long.hashCode(resumePosition)) * 31;
        result = (result + ((limitedSeekRange != null) ? limitedSeekRange.hashCode() : 0)) * 31;
        result = (result + (isLive ? 1 : 0)) * 31;
        result = (result + (preferredAudioLanguages != null ? preferredAudioLanguages.hashCode() : 0)) * 31;
        result = (result + (preferredTextLanguages != null ? preferredTextLanguages.hashCode() : 0)) * 31;
        result = (result + (preferredSmartSubtitles != null ? preferredSmartSubtitles.hashCode() : 0)) * 31;
        result = ((result + Long.hashCode(scheduledAtMs)) * 31);
        result = (result + (watchContextList != null ? watchContextList.hashCode() : 0)) * 31;
        return result + ((beaconContext != null) ? beaconContext.hashCode() : 0);
    }

    public interface AdProperties {
    }
}
