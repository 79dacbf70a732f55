/*
 * Models parsed playback-backend responses as immutable value holders nested in one class. Most
 * types add static isEmpty checks or small accessors that turn raw strings into flags. Content
 * items form a chain: BaseContent carries id, title, type and ssai, BaseVideo adds viewing and ad
 * fields, LiveData and VodData add their own metadata, and the V5 subclasses add stream arrays
 * while passing null for playerUrlCallback and adsConfiguration. Settings decides which shape
 * applies, since getVideoApiVersion and getLiveApiVersion return 5 or 4, and AdUnit.getAdProvider
 * answers differently for 5. Arrays and maps are stored by reference, not copied.
 */
package com.alletec.doris.sdk.playback.internal;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Acts only as an enclosing namespace: it declares no fields or methods of its own, so every model
 * is reached as HttpResponse.Name.
 */
public class HttpResponse {

    /**
     * Content kinds of a BaseContent. Several isEmpty checks treat a null type as empty, so a
     * value that maps to no constant makes the item count as empty rather than falling back to a
     * default kind.
     */
    public enum EContentType {
        LIVE,
        LIVE_EVENT,
        VOD,
        VOD_VIDEO,
        VOD_PLAYLIST,
        VOD_SEASON,
        VOD_SERIES,
        SEASON_VOD,
        PLAYLIST,
        WATCHLIST,
        UPCOMING,
        DATA_FEED,
        SECTION_LINK,
        EPG,
        SERIES,
    }

    /**
     * Streaming protocol of a PlaybackData; the four-argument PlaybackData constructor leaves it
     * null.
     */
    public enum Protocol {
        HLS,
        DASH,
    }

    /**
     * Constant names are lowercase, so a by-name lookup such as valueOf matches only lowercase
     * input like vtt. Subtitle.isEmpty treats a null format as empty.
     */
    public enum SubtitleFormats {
        vtt,
        scc,
        srt,
    }

    /**
     * Provider kind of an AdUnit. DIRECT_MANIFEST is the one constant that getAdProvider never
     * turns into a provider name.
     */
    public enum AdProviderTypes {
        VELNODEX,
        MEDIATAILOR,
        DIRECT_MANIFEST,
    }

    /**
     * Kind of detail block held by SubEventDetails; stored as-is, with no helper here that reads
     * it.
     */
    public enum SubEventDetailsType {
        PARTICIPANTS,
        MMA,
    }

    /**
     * Kind of a PlaylistData; PlaylistData.isEmpty does not look at it.
     */
    public enum PlaylistType {
        BASIC,
        SEASON,
    }

    /**
     * Shares two constant names with AdProviderTypes but is a separate enum, so its values never
     * compare equal to an AdProviderTypes value. isPalSdkHeaderAllowed matches only against these
     * constants.
     */
    public enum PalSdkHeaderAllowType {
        VELNODEX,
        MEDIATAILOR,
    }

    /**
     * Access level of live and VOD items; stored as-is, with no helper in this file interpreting
     * it.
     */
    public enum AccessTypes {
        GRANTED,
        DENIED,
        GEOBLOCKED,
        GRANTED_ON_SIGN_IN
    }

    /**
     * Heartbeat reply: status and heartbeatInterval are fixed at construction, while progress is
     * the only non-final field in this file and so the only state that can change after an object
     * is built.
     */
    public static final class Beacon {

        public final int status;
        public final int heartbeatInterval;

        private int progress;

        public Beacon(int status, int heartbeatInterval) {
            this.status = status;
            this.heartbeatInterval = heartbeatInterval;
        }

        /**
         * Returns 0 until setProgress is called, because the constructor never sets progress.
         */
        public int getProgress() {
            return progress;
        }

        /**
         * Returns this so the call can be chained straight after construction, e.g. new
         * Beacon(status, interval).setProgress(30) yields a Beacon whose getProgress is 30.
         */
        public Beacon setProgress(int progress) {
            this.progress = progress;
            return this;
        }
    }

    /**
     * One-time pin of the OTP request, which a cast receiver shows to sign in with; the anchor
     * names the pairing it belongs to.
     */
    public static final class Otp {

        public final String pin;
        public final String anchor;

        public Otp(String pin, String anchor) {
            this.pin = pin;
            this.anchor = anchor;
        }
    }

    /**
     * Token set for a signed-in session. Emptiness depends only on authorisationToken, so a
     * credential holding just a refresh token counts as empty in isEmpty and is ignored by merge.
     */
    public static final class Credential {

        public final String authorisationToken;
        public final String refreshToken;
        public final CognitoAuth cognitoAuth;

        public Credential(String authorisationToken, String refreshToken, CognitoAuth cognitoAuth) {
            this.authorisationToken = authorisationToken;
            this.refreshToken = refreshToken;
            this.cognitoAuth = cognitoAuth;
        }

        /**
         * Fills this credential's blank refreshToken and missing cognitoAuth from the argument,
         * keeping this side's authorisationToken and any value this side already has. An empty
         * argument (null or blank authorisationToken) is ignored, even if it holds a refresh
         * token. Example: this = ("A", null, null) and argument = ("B", "R", c) give a new ("A",
         * "R", c). If this already had "R0" and a complete CognitoAuth, this same instance is
         * returned.
         */
        public Credential merge(Credential credential) {
            if (isEmpty(credential)) {
                return this;
            }

            // TextUtils.isEmpty counts both null and "" as missing, so an empty string here is
            // replaced by the argument's value, which may itself be null or empty.
            final String conflictRefreshToken = TextUtils.isEmpty(refreshToken) ? credential.refreshToken : refreshToken;
            // CognitoAuth.isEmpty treats a pair with either part blank as missing, so a
            // half-filled pair is replaced as a whole by the argument's pair, even when that one
            // is also incomplete.
            final CognitoAuth conflictCognitoAuth = CognitoAuth.isEmpty(cognitoAuth) ? credential.cognitoAuth : cognitoAuth;

            // When both picks equal the current values, the same instance comes back, so a caller
            // comparing by reference sees no change. CognitoAuth defines no equals, so that half
            // compares references; this still works because the pick is always either this side's
            // reference or the argument's.
            if (Objects.equals(refreshToken, conflictRefreshToken) && Objects.equals(cognitoAuth, conflictCognitoAuth)) {
                return this;
            }

            // authorisationToken always comes from this side; the argument's token is never copied
            // into the result.
            return new Credential(authorisationToken, conflictRefreshToken, conflictCognitoAuth);
        }

        /**
         * Null-safe test that merge uses on its argument; refreshToken and cognitoAuth are not
         * examined.
         */
        public static boolean isEmpty(Credential obj) {
            return obj == null || TextUtils.isEmpty(obj.authorisationToken);
        }
    }

    /**
     * Token and identity pair carried inside a Credential. It defines no equals, so two pairs with
     * identical strings are still different to Objects.equals.
     */
    public static final class CognitoAuth {

        public final String cognitoToken;
        public final String cognitoIdentity;

        public CognitoAuth(String cognitoToken, String cognitoIdentity) {
            this.cognitoToken = cognitoToken;
            this.cognitoIdentity = cognitoIdentity;
        }

        /**
         * Both strings must be non-blank for the pair to count; either one null or "" makes the
         * whole pair empty.
         */
        public static boolean isEmpty(CognitoAuth obj) {
            return obj == null || TextUtils.isEmpty(obj.cognitoToken) || TextUtils.isEmpty(obj.cognitoIdentity);
        }
    }

    public static final class Init {

        @SerializedName("labels")
        public final Labels labels;

        @SerializedName("settings")
        public final Settings settings;

        public Init(Labels labels, Settings settings) {
            this.labels = labels;
            this.settings = settings;
        }
    }

    /**
     * Playlist listing item that extends BaseContent directly, so it has none of the BaseVideo
     * fields such as playerUrlCallback or adsConfiguration.
     */
    public static final class PlaylistData extends BaseContent {

        public final String coverUrl;
        public final String posterUrl;
        public final String description;
        public final String smallCoverUrl;
        public final int vodCount;
        public final String titleUrl;
        public final PlaylistType playlistType;

        public PlaylistData(int id,
                            String title,
                            EContentType type,
                            Ssai ssai,
                            String coverUrl,
                            String posterUrl,
                            String description,
                            String smallCoverUrl,
                            int vodCount,
                            String titleUrl,
                            PlaylistType playlistType) {
            super(id, title, type, ssai);
            this.coverUrl = coverUrl;
            this.posterUrl = posterUrl;
            this.description = description;
            this.smallCoverUrl = smallCoverUrl;
            this.vodCount = vodCount;
            this.titleUrl = titleUrl;
            this.playlistType = playlistType;
        }

        public static boolean isEmpty(PlaylistData obj) {
            // Requires a positive id, a non-null type and at least one VOD. A playlist with
            // vodCount 0 counts as empty even when it has a title and artwork.
            return obj == null || obj.id < 1 || obj.type == null || obj.vodCount < 1;
        }
    }

    /**
     * Live item; left non-final so LiveDataV5 can extend it.
     */
    public static class LiveData extends BaseVideo {

        public final int tournamentId;
        public final int propertyId;
        public final int sportId;
        /**
         * Compared with System.currentTimeMillis in isUpcoming, so isUpcoming is only meaningful
         * when this holds epoch milliseconds.
         */
        public final long startDate;
        public final long endDate;
        public final boolean live;
        /**
         * Sub-events listed under this live item; each one can be screened with SubEvent.isEmpty.
         */
        public final SubEvent[] subEvents;
        public final String trailerId;
        public final String epgId;
        public final String location;
        public final String description;
        public final boolean audioOnly;
        public final boolean favouriteChannel;
        public final ProgrammingInfo programmingInfo;
        public final AccessTypes accessLevel;
        public final ExternalDataProvider externalDataProvider;

        public LiveData(int id,
                        String title,
                        EContentType type,
                        Ssai ssai,
                        String thumbnailUrl,
                        long watchedAt,
                        boolean favourite,
                        String playerUrlCallback,
                        AdsConfiguration adsConfiguration,
                        SocialSharingDetail socialSharingDetail,
                        int tournamentId,
                        int propertyId,
                        int sportId,
                        long startDate,
                        long endDate,
                        boolean live,
                        SubEvent[] subEvents,
                        String trailerId,
                        String epgId,
                        String location,
                        String description,
                        boolean audioOnly,
                        boolean favouriteChannel,
                        ProgrammingInfo programmingInfo,
                        AccessTypes accessLevel,
                        ExternalDataProvider externalDataProvider) {
            super(id, title, type, ssai, thumbnailUrl, watchedAt, favourite, playerUrlCallback, adsConfiguration, socialSharingDetail);
            this.tournamentId = tournamentId;
            this.propertyId = propertyId;
            this.sportId = sportId;
            this.startDate = startDate;
            this.endDate = endDate;
            this.live = live;
            this.subEvents = subEvents;
            this.trailerId = trailerId;
            this.epgId = epgId;
            this.location = location;
            this.description = description;
            this.audioOnly = audioOnly;
            this.favouriteChannel = favouriteChannel;
            this.programmingInfo = programmingInfo;
            this.accessLevel = accessLevel;
            this.externalDataProvider = externalDataProvider;
        }

        /**
         * Null-safe, and a start exactly equal to the current millisecond is not upcoming.
         * Example: startDate = now + 60000 gives true, while startDate = 0 gives false. The answer
         * depends on the clock, so the same object turns from upcoming to not upcoming once its
         * start passes.
         */
        public static boolean isUpcoming(LiveData obj) {
            if (obj == null) {
                return false;
            }
            return obj.startDate > System.currentTimeMillis();
        }

        /**
         * && binds tighter than ||, so the callback check applies only when playbackMode is 4; in
         * any other mode, id and type alone decide. LiveDataV5 is always built with a null
         * playerUrlCallback, so with mode 4 this reports one as empty; LiveDataV5.isEmpty is the
         * check that looks at its streams instead.
         */
        public static boolean isEmpty(int playbackMode, LiveData obj) {
            return obj == null
                    || obj.id < 1
                    || obj.type == null
                    || playbackMode == 4 && TextUtils.isEmpty(obj.playerUrlCallback);
        }
    }

    /**
     * VOD item; left non-final so VodDataV5 can extend it.
     */
    public static class VodData extends BaseVideo {

        public final String coverUrl;
        public final String posterUrl;
        public final String description;
        public final String[] tags;
        public final long watchProgress;
        public final long duration;
        public final Subtitle[] subtitles;
        public final SkipMarker[] skipMarkers;
        public final EpisodeInformation episodeInformation;
        public final int maxHeight;
        public final SubEvent[] subEvents;
        public final ComputedRelease[] computedReleases;
        public final String thumbnailsPreview;
        public final AccessTypes accessLevel;
        public final String contentVertical;
        public final String externalAssetId;
        public final String longDescription;
        public final String tmsId;
        public final String videoType;
        /**
         * Raw availability text, read through isOnlinePlaybackAvailable rather than directly.
         */
        public final String onlinePlayback;

        public VodData(int id,
                       String title,
                       EContentType type,
                       Ssai ssai,
                       String thumbnailUrl,
                       long watchedAt,
                       boolean favourite,
                       String playerUrlCallback,
                       AdsConfiguration adsConfiguration,
                       SocialSharingDetail socialSharingDetail,
                       String coverUrl,
                       String posterUrl,
                       String description,
                       String[] tags,
                       long watchProgress,
                       long duration,
                       Subtitle[] subtitles,
                       SkipMarker[] skipMarkers,
                       EpisodeInformation episodeInformation,
                       int maxHeight,
                       SubEvent[] subEvents,
                       ComputedRelease[] computedReleases,
                       String thumbnailsPreview,
                       AccessTypes accessLevel,
                       String contentVertical,
                       String externalAssetId,
                       String longDescription,
                       String tmsId,
                       String videoType,
                       String onlinePlayback) {
            super(id, title, type, ssai, thumbnailUrl, watchedAt, favourite, playerUrlCallback, adsConfiguration, socialSharingDetail);
            this.coverUrl = coverUrl;
            this.posterUrl = posterUrl;
            this.description = description;
            this.tags = tags;
            this.watchProgress = watchProgress;
            this.duration = duration;
            this.subtitles = subtitles;
            this.skipMarkers = skipMarkers;
            this.episodeInformation = episodeInformation;
            this.maxHeight = maxHeight;
            this.subEvents = subEvents;
            this.computedReleases = computedReleases;
            this.thumbnailsPreview = thumbnailsPreview;
            this.accessLevel = accessLevel;
            this.contentVertical = contentVertical;
            this.externalAssetId = externalAssetId;
            this.longDescription = longDescription;
            this.tmsId = tmsId;
            this.videoType = videoType;
            this.onlinePlayback = onlinePlayback;
        }

        /**
         * Only the text AVAILABLE, in any letter case, counts; null, empty or any other value
         * gives false. This is stricter than PlaylistContent.isAvailable, which treats everything
         * except NOT_AVAILABLE as available.
         */
        public static boolean isOnlinePlaybackAvailable(VodData data) {
            return data != null && "AVAILABLE".equalsIgnoreCase(data.onlinePlayback);
        }

        /**
         * Scans computedReleases and stops at the first entry whose isPremiere is true. Null data,
         * a null array or an empty array all yield false.
         */
        public static boolean isPremiere(VodData data) {
            if (data == null || data.computedReleases == null) {
                return false;
            }
            for (ComputedRelease computedRelease : data.computedReleases) {
                if (computedRelease.isPremiere()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Same rule as LiveData.isEmpty: with playbackMode 4, a blank playerUrlCallback also makes
         * the item empty. VodDataV5 always carries a null callback, so under mode 4 this reports
         * it as empty; VodDataV5.isEmpty is the check for that shape.
         */
        public static boolean isEmpty(int playbackMode, HttpResponse.VodData obj) {
            return obj == null
                    || obj.id < 1
                    || obj.type == null
                    || playbackMode == 4 && TextUtils.isEmpty(obj.playerUrlCallback);
        }
    }

    /**
     * One playable stream together with its subtitles, DRM details and ads. Only url is needed for
     * it to count as usable.
     */
    public static final class PlaybackData {

        public final String url;
        public final Subtitle[] subtitles;
        /**
         * May be null; DrmInfo.isEmpty accepts null, so callers can test it without a separate
         * null check.
         */
        public final DrmInfo drm;
        public final Ads ads;
        public final Protocol protocol;
        public final String trackingUrl;
        public final AdUnit[] adUnits;
        /**
         * Held as a string; nothing here parses it into a number.
         */
        public final String countdownDuration;

        /**
         * Shorter form that leaves protocol, trackingUrl, adUnits and countdownDuration null.
         */
        public PlaybackData(String url, Subtitle[] subtitles, DrmInfo drm, Ads ads) {
            this(url, subtitles, drm, ads, null, null, null, null);
        }

        public PlaybackData(String url, Subtitle[] subtitles, DrmInfo drm, Ads ads, Protocol protocol, String trackingUrl, AdUnit[] adUnits, String countdownDuration) {
            this.url = url;
            this.subtitles = subtitles;
            this.drm = drm;
            this.ads = ads;
            this.protocol = protocol;
            this.trackingUrl = trackingUrl;
            this.adUnits = adUnits;
            this.countdownDuration = countdownDuration;
        }

        /**
         * A stream is usable only with a non-blank url; DRM, ads and subtitles may all be absent.
         */
        public static boolean isEmpty(PlaybackData obj) {
            return obj == null || TextUtils.isEmpty(obj.url);
        }
    }

    /**
     * Stream arrays per delivery flavour for a VOD item, plus annotations, watermark and skip
     * markers.
     */
    public static final class VodStreamInfo {

        /**
         * Each flavour holds an array, so several variants of plain HLS, hlsWidevine or DASH can
         * be offered side by side.
         */
        public final PlaybackData[] hls;
        public final PlaybackData[] hlsWidevine;
        public final PlaybackData[] dash;
        public final VideoStreamAnnotations annotations;
        public final Watermark watermark;
        public final SkipMarker[] skipMarkers;

        public VodStreamInfo(PlaybackData[] hls, PlaybackData[] hlsWidevine, PlaybackData[] dash, VideoStreamAnnotations annotations, Watermark watermark, SkipMarker[] skipMarkers) {
            this.hls = hls;
            this.hlsWidevine = hlsWidevine;
            this.dash = dash;
            this.annotations = annotations;
            this.watermark = watermark;
            this.skipMarkers = skipMarkers;
        }

        /**
         * Empty only when all three arrays are null or zero-length; one entry in any of them is
         * enough. Annotations, watermark and skip markers are not checked. Example: hls = null,
         * hlsWidevine = [] and dash = [p] is not empty.
         */
        public static boolean isEmpty(VodStreamInfo obj) {
            return obj == null
                    || ((obj.hls == null || obj.hls.length == 0)
                    && (obj.hlsWidevine == null || obj.hlsWidevine.length == 0)
                    && (obj.dash == null || obj.dash.length == 0));
        }
    }

    /**
     * Live counterpart of VodStreamInfo that holds a single PlaybackData per flavour instead of an
     * array.
     */
    public static final class LiveStreamInfo {

        public final int eventId;
        public final PlaybackData hls;
        public final PlaybackData hlsWidevine;
        public final PlaybackData dash;

        public LiveStreamInfo(int eventId, PlaybackData hls, PlaybackData hlsWidevine, PlaybackData dash) {
            this.eventId = eventId;
            this.hls = hls;
            this.hlsWidevine = hlsWidevine;
            this.dash = dash;
        }

        /**
         * Needs a positive eventId and at least one non-null flavour among hls, hlsWidevine and
         * dash.
         */
        public static boolean isEmpty(LiveStreamInfo obj) {
            return obj == null
                    || obj.eventId < 1
                    || (obj.hls == null && obj.hlsWidevine == null && obj.dash == null);
        }
    }

    /**
     * One programme slot inside ProgrammingInfo. Unlike LiveData, its start and end dates are
     * strings, and nothing here parses them.
     */
    public static final class LiveProgramme {

        /**
         * Same shape as Ssai.daiKeyValues: each key maps to an array, so one key can carry several
         * values.
         */
        public final Map<String, String[]> daiKeyValues;
        public final String description;
        public final long duration;
        public final String startDate;
        public final String endDate;
        public final String episode;
        public final String genre;
        public final int id;
        public final String programme;
        public final String thumbnailUrl;
        public final ContentRating contentRating;

        public LiveProgramme(Map<String, String[]> daiKeyValues,
                             String description,
                             long duration,
                             String startDate,
                             String endDate,
                             String episode,
                             String genre,
                             int id,
                             String programme,
                             String thumbnailUrl,
                             ContentRating contentRating) {
            this.daiKeyValues = daiKeyValues;
            this.description = description;
            this.duration = duration;
            this.startDate = startDate;
            this.endDate = endDate;
            this.episode = episode;
            this.genre = genre;
            this.id = id;
            this.programme = programme;
            this.thumbnailUrl = thumbnailUrl;
            this.contentRating = contentRating;
        }
    }

    /**
     * Pair of annotation strings used by VodStreamInfo and VodDataV5.
     */
    public static final class VideoStreamAnnotations {

        public final String titles;
        public final String thumbnails;

        public VideoStreamAnnotations(String titles, String thumbnails) {
            this.titles = titles;
            this.thumbnails = thumbnails;
        }

        /**
         * Both strings must be non-blank; either one missing makes the pair count as empty.
         */
        public static boolean isEmpty(VideoStreamAnnotations obj) {
            return obj == null || TextUtils.isEmpty(obj.titles) || TextUtils.isEmpty(obj.thumbnails);
        }
    }

    /**
     * Rating text plus its descriptor list; no helper here interprets either.
     */
    public static final class ContentRating {

        public final String rating;
        public final String[] descriptors;

        public ContentRating(String rating, String[] descriptors) {
            this.rating = rating;
            this.descriptors = descriptors;
        }
    }

    /**
     * Holds season and seasonNumber as separate ints; nothing here reconciles the two.
     */
    public static final class EpisodeInformation {

        public final int episodeNumber;
        public final int season;
        public final int seasonNumber;

        public EpisodeInformation(int episodeNumber, int season, int seasonNumber) {
            this.episodeNumber = episodeNumber;
            this.season = season;
            this.seasonNumber = seasonNumber;
        }
    }

    /**
     * Wrapper that puts the capability array under the field name mediaCapabilities.
     */
    public static final class MediaCapabilities {

        public final MediaCapability[] mediaCapabilities;

        public MediaCapabilities(MediaCapability[] mediaCapabilities) {
            this.mediaCapabilities = mediaCapabilities;
        }
    }

    /**
     * One capability entry: DRM-related fields plus the protocol and codec lists it supports.
     */
    public static final class MediaCapability {

        public final String keySystem;
        public final String robustness;
        public final String[] protocols;
        public final String[] audioCodecs;
        public final String[] encryptionMode;
        public final String[] videoCodecs;

        /**
         * Short form without the DRM fields: keySystem, robustness and encryptionMode stay null.
         */
        public MediaCapability(String[] protocols, String[] audioCodecs, String[] videoCodecs) {
            this(null, null, protocols, audioCodecs, null, videoCodecs);
        }

        public MediaCapability(String keySystem, String robustness, String[] protocols, String[] audioCodecs, String[] encryptionMode, String[] videoCodecs) {
            this.keySystem = keySystem;
            this.robustness = robustness;
            this.protocols = protocols;
            this.audioCodecs = audioCodecs;
            this.encryptionMode = encryptionMode;
            this.videoCodecs = videoCodecs;
        }
    }

    /**
     * VOD item in the V5 shape, carrying its streams, annotations and watermark on the item itself
     * rather than in a separate VodStreamInfo.
     */
    public static final class VodDataV5 extends VodData {

        public final PlaybackData[] streams;
        public final VideoStreamAnnotations annotations;
        public final Watermark watermark;

        public VodDataV5(int id,
                         String title,
                         EContentType type,
                         Ssai ssai,
                         String thumbnailUrl,
                         long watchedAt,
                         boolean favourite,
                         SocialSharingDetail socialSharingDetail,
                         String coverUrl,
                         String posterUrl,
                         String description,
                         String[] tags,
                         long watchProgress,
                         long duration,
                         Subtitle[] subtitles,
                         SkipMarker[] skipMarkers,
                         EpisodeInformation episodeInformation,
                         int maxHeight,
                         SubEvent[] subEvents,
                         ComputedRelease[] computedReleases,
                         String thumbnailsPreview,
                         AccessTypes accessLevel,
                         String contentVertical,
                         String externalAssetId,
                         String longDescription,
                         String tmsId,
                         String videoType,
                         PlaybackData[] streams,
                         VideoStreamAnnotations annotations,
                         Watermark watermark,
                         String onlinePlayback) {
            // Passes null for playerUrlCallback and adsConfiguration, so both are always null on a
            // VodDataV5. Ad details can travel in each PlaybackData's ads and adUnits fields
            // instead.
            super(id, title, type, ssai, thumbnailUrl, watchedAt, favourite, null, null, socialSharingDetail, coverUrl, posterUrl, description, tags, watchProgress, duration, subtitles, skipMarkers, episodeInformation, maxHeight, subEvents, computedReleases, thumbnailsPreview, accessLevel, contentVertical, externalAssetId, longDescription, tmsId, videoType, onlinePlayback);
            this.streams = streams;
            this.annotations = annotations;
            this.watermark = watermark;
        }

        /**
         * Requires a positive id, a non-null type and at least one stream. Its parameter type
         * differs from VodData.isEmpty(int, VodData), so it is an overload rather than an
         * override, and the call site's arguments decide which one runs.
         */
        public static boolean isEmpty(VodDataV5 obj) {
            return obj == null
                    || obj.id < 1
                    || obj.type == null
                    || obj.streams == null
                    || obj.streams.length < 1;
        }
    }

    /**
     * Live item in the V5 shape, with its stream array held on the item.
     */
    public static final class LiveDataV5 extends LiveData {

        public final PlaybackData[] streams;

        public LiveDataV5(int id,
                          String title,
                          EContentType type,
                          Ssai ssai,
                          String thumbnailUrl,
                          long watchedAt,
                          boolean favourite,
                          SocialSharingDetail socialSharingDetail,
                          int tournamentId,
                          int propertyId,
                          int sportId,
                          long startDate,
                          long endDate,
                          boolean live,
                          SubEvent[] subEvents,
                          String trailerId,
                          String epgId,
                          String location,
                          String description,
                          boolean audioOnly,
                          boolean favouriteChannel,
                          ProgrammingInfo programmingInfo,
                          AccessTypes accessLevel,
                          ExternalDataProvider externalDataProvider,
                          PlaybackData[] streams) {
            // As in VodDataV5, playerUrlCallback and adsConfiguration are passed as null, so they
            // are always null here.
            super(id, title, type, ssai, thumbnailUrl, watchedAt, favourite, null, null, socialSharingDetail, tournamentId, propertyId, sportId, startDate, endDate, live, subEvents, trailerId, epgId, location, description, audioOnly, favouriteChannel, programmingInfo, accessLevel, externalDataProvider);
            this.streams = streams;
        }

        /**
         * Same rule as VodDataV5.isEmpty: id, type and a non-empty streams array. The playbackMode
         * check of LiveData.isEmpty plays no part.
         */
        public static boolean isEmpty(LiveDataV5 obj) {
            return obj == null
                    || obj.id < 1
                    || obj.type == null
                    || obj.streams == null
                    || obj.streams.length < 1;
        }
    }

    /**
     * Remote configuration block. Most toggles arrive as strings and are meant to be read through
     * the methods below, each of which compares a field against a fixed word.
     */
    public static final class Settings {

        /**
         * Taken from the JSON key settings, so the payload nests a settings object inside the
         * settings object of Init.
         */
        @SerializedName("settings")
        public final SubSettings subSettings;

        @SerializedName("appSettings")
        public final AppSettings appSettings;

        @SerializedName("pritenixConfigId")
        public final String pritenixConfigId;

        @SerializedName("videoEndpoint")
        public final String videoEndpoint;

        @SerializedName("liveEndpoint")
        public final String liveEndpoint;

        @SerializedName("contentTitles")
        public final String contentTitles;

        @SerializedName("palSdkConfiguration")
        public final PalSdkConfiguration palSdkConfiguration;

        @SerializedName("adUiElements")
        public final String adUiElements;

        @SerializedName("omSdkEnableMode")
        public final String omSdkEnableMode;

        @SerializedName("loopPauseAds")
        public final String loopPauseAds;

        @SerializedName("pauseAds")
        public final String pauseAds;

        @SerializedName("treatAllOverlayAdsAsPauseAds")
        public final String treatAllOverlayAdsAsPauseAds;

        /**
         * Boxed Long, so a missing interval can be represented by null, unlike dataSaverThreshold,
         * which as an int can only default to 0.
         */
        @SerializedName("seekForwardIntervalInSecondsForLive")
        public final Long seekForwardIntervalInSecondsForLive;

        @SerializedName("seekBackwardIntervalInSecondsForLive")
        public final Long seekBackwardIntervalInSecondsForLive;

        @SerializedName("seekForwardIntervalInSecondsForVod")
        public final Long seekForwardIntervalInSecondsForVod;

        @SerializedName("seekBackwardIntervalInSecondsForVod")
        public final Long seekBackwardIntervalInSecondsForVod;

        @SerializedName("audioSubtitleLanguages")
        public final AudioSubtitleLanguages audioSubtitleLanguages;

        @SerializedName("adsConfigurationStatus")
        public final String adsConfigurationStatus;

        @SerializedName("defaultDataSaverMode")
        public final String defaultDataSaverMode;

        @SerializedName("dataSaverThreshold")
        public final int dataSaverThreshold;

        public Settings(SubSettings subSettings,
                        AppSettings appSettings,
                        String pritenixConfigId,
                        String videoEndpoint,
                        String liveEndpoint,
                        String contentTitles,
                        PalSdkConfiguration palSdkConfiguration,
                        String adUiElements,
                        String omSdkEnableMode,
                        String loopPauseAds,
                        String pauseAds,
                        String treatAllOverlayAdsAsPauseAds,
                        Long seekForwardIntervalInSecondsForLive,
                        Long seekBackwardIntervalInSecondsForLive,
                        Long seekForwardIntervalInSecondsForVod,
                        Long seekBackwardIntervalInSecondsForVod,
                        AudioSubtitleLanguages audioSubtitleLanguages,
                        String adsConfigurationStatus,
                        String defaultDataSaverMode,
                        int dataSaverThreshold) {
            this.subSettings = subSettings;
            this.appSettings = appSettings;
            this.pritenixConfigId = pritenixConfigId;
            this.videoEndpoint = videoEndpoint;
            this.liveEndpoint = liveEndpoint;
            this.contentTitles = contentTitles;
            this.palSdkConfiguration = palSdkConfiguration;
            this.adUiElements = adUiElements;
            this.omSdkEnableMode = omSdkEnableMode;
            this.loopPauseAds = loopPauseAds;
            this.pauseAds = pauseAds;
            this.treatAllOverlayAdsAsPauseAds = treatAllOverlayAdsAsPauseAds;
            this.seekForwardIntervalInSecondsForLive = seekForwardIntervalInSecondsForLive;
            this.seekBackwardIntervalInSecondsForLive = seekBackwardIntervalInSecondsForLive;
            this.seekForwardIntervalInSecondsForVod = seekForwardIntervalInSecondsForVod;
            this.seekBackwardIntervalInSecondsForVod = seekBackwardIntervalInSecondsForVod;
            this.audioSubtitleLanguages = audioSubtitleLanguages;
            this.adsConfigurationStatus = adsConfigurationStatus;
            this.defaultDataSaverMode = defaultDataSaverMode;
            this.dataSaverThreshold = dataSaverThreshold;
        }

        /**
         * Version of the video endpoint, worked out by getEndpointVersion; AdUnit.getAdProvider
         * changes behaviour when it is given 5.
         */
        public int getVideoApiVersion() {
            return getEndpointVersion(videoEndpoint);
        }

        public int getLiveApiVersion() {
            return getEndpointVersion(liveEndpoint);
        }

        /**
         * Only V5, in any case, maps to 5; everything else, including null, empty or a label such
         * as V6, maps to 4. Example: "v5" gives 5, "V4" gives 4, null gives 4. Calling
         * equalsIgnoreCase on the literal avoids a NullPointerException for a null endpoint.
         */
        private int getEndpointVersion(String endpoint) {
            return "V5".equalsIgnoreCase(endpoint) ? 5 : 4;
        }

        /**
         * True only for SHOW in any letter case; null or any other value gives false.
         */
        public boolean isMuxTitlesEnabled() {
            return "SHOW".equalsIgnoreCase(contentTitles);
        }

        /**
         * Exact, case-sensitive match: only HIDE returns true, and null or any other spelling
         * returns false.
         */
        public boolean shouldHideAdUiElements() {
            return "HIDE".equals(adUiElements);
        }

        /**
         * ENABLED in any letter case turns the feature on, and null or any other text leaves it
         * off. The next four methods follow the same rule for their own fields.
         */
        public boolean isOmSdkEnabled() {
            return "ENABLED".equalsIgnoreCase(omSdkEnableMode);
        }

        public boolean isLoopPauseAdsEnabled() {
            return "ENABLED".equalsIgnoreCase(loopPauseAds);
        }

        public boolean isPauseAdsEnabled() {
            return "ENABLED".equalsIgnoreCase(pauseAds);
        }

        public boolean isTreatAllOverlayAdsAsPauseAds() {
            return "ENABLED".equalsIgnoreCase(treatAllOverlayAdsAsPauseAds);
        }

        public boolean isAdsConfigurationEnabled() {
            return "ENABLED".equalsIgnoreCase(adsConfigurationStatus);
        }
    }

    /**
     * Per-platform app settings: the ANDROID key feeds android, and a second platform key feeds
     * the other field.
     */
    public static final class AppSettings {

        @SerializedName("ANDROID")
        public final Android android;

        @SerializedName("CHROMECAST")
        public final Chromecast chromecast;

        public AppSettings(Android android, Chromecast chromecast) {
            this.android = android;
            this.chromecast = chromecast;
        }
    }

    public static final class Android {

        @SerializedName("enableChromecast")
        public final String enableChromecast;

        @SerializedName("appStoreUrl")
        public final String appStoreUrl;

        public Android(String enableChromecast, String appStoreUrl) {
            this.enableChromecast = enableChromecast;
            this.appStoreUrl = appStoreUrl;
        }

        /**
         * ENABLED in any letter case; an absent or different value keeps the feature off.
         */
        public boolean isChromecastEnabled() {
            return "ENABLED".equalsIgnoreCase(enableChromecast);
        }
    }

    public static final class Chromecast {

        @SerializedName("appId")
        public final String appId;

        public Chromecast(String appId) {
            this.appId = appId;
        }
    }

    /**
     * Settings block read through the three helpers below rather than through its raw strings.
     */
    public static final class PalSdkConfiguration {

        @SerializedName("whyThisAdIcon")
        public final String whyThisAdIcon;

        @SerializedName("enableMode")
        public final String enableMode;

        @SerializedName("allows")
        public final PalSdkHeaderAllowType[] allows;

        public PalSdkConfiguration(String whyThisAdIcon, String enableMode, PalSdkHeaderAllowType[] allows) {
            this.whyThisAdIcon = whyThisAdIcon;
            this.enableMode = enableMode;
            this.allows = allows;
        }

        /**
         * SHOW in any letter case; null or anything else gives false.
         */
        public boolean isWhyThisAdIconEnabled() {
            return "SHOW".equalsIgnoreCase(whyThisAdIcon);
        }

        /**
         * Case-sensitive, like shouldHideAdUiElements: only ENABLED exactly returns true, so
         * enabled or Enabled reads as off.
         */
        public boolean isEnabled() {
            return "ENABLED".equals(enableMode);
        }

        /**
         * Linear scan over allows that compares enum constants by identity; a null array means
         * nothing is allowed. Example: allows = [VELNODEX] gives true for VELNODEX and false for
         * MEDIATAILOR.
         */
        public boolean isPalSdkHeaderAllowed(PalSdkHeaderAllowType type) {
            if (allows == null) {
                return false;
            }
            for (PalSdkHeaderAllowType t : allows) {
                if (t == type) {
                    return true;
                }
            }
            return false;
        }
    }

    public static final class SubSettings {

        @SerializedName("PRIMARY_COLOR")
        public final String primaryColor;

        @SerializedName("SECONDARY_COLOR")
        public final String secondaryColor;

        @SerializedName("BG_COLOR")
        public final String bgColor;

        /**
         * The field name differs from its JSON key, which is VIDEO_ANALYTICS_KEY.
         */
        @SerializedName("VIDEO_ANALYTICS_KEY")
        public final String muxKey;

        @SerializedName("CONVIVA_CUSTOMER_KEY")
        public final String convivaCustomerKey;

        @SerializedName("WATERMARK_URL")
        public final String watermarkUrl;

        @SerializedName("WATERMARK_POSITION")
        public final String watermarkPosition;

        public SubSettings(String primaryColor,
                           String secondaryColor,
                           String bgColor,
                           String muxKey,
                           String convivaCustomerKey,
                           String watermarkUrl,
                           String watermarkPosition) {
            this.primaryColor = primaryColor;
            this.secondaryColor = secondaryColor;
            this.bgColor = bgColor;
            this.muxKey = muxKey;
            this.convivaCustomerKey = convivaCustomerKey;
            this.watermarkUrl = watermarkUrl;
            this.watermarkPosition = watermarkPosition;
        }
    }

    /**
     * Translation tables per locale, plus the locale chosen by the server.
     */
    public static final class Labels {

        @SerializedName("selected_locale")
        public final String selectedLocale;

        /**
         * The outer key is a locale and the inner map holds label keys to text; getTranslations
         * picks one inner map.
         */
        @SerializedName("translations")
        public final Map<String, Map<String, String>> translations;

        public Labels(String selectedLocale, Map<String, Map<String, String>> translations) {
            this.selectedLocale = selectedLocale;
            this.translations = translations;
        }

        /**
         * With no tables at all, returns a new empty HashMap, so writes to it are not kept between
         * calls; otherwise it returns the table stored under selectedLocale.
         */
        public Map<String, String> getTranslations() {
            if (translations == null || translations.isEmpty()) {
                return new HashMap<>();
            }
            return translations.get(selectedLocale);
        }
    }

    public static final class SubEvent {

        public final String description;
        public final SubEventDetails details;
        public final long startDate;
        public final long endDate;
        public final String externalId;
        public final int id;
        public final String location;
        public final String title;

        public SubEvent(String description,
                        SubEventDetails details,
                        long startDate,
                        long endDate,
                        String externalId,
                        int id,
                        String location,
                        String title) {
            this.description = description;
            this.details = details;
            this.startDate = startDate;
            this.endDate = endDate;
            this.externalId = externalId;
            this.id = id;
            this.location = location;
            this.title = title;
        }

        /**
         * Needs a positive id and a non-blank title; the other fields are not checked.
         */
        public static boolean isEmpty(SubEvent obj) {
            return obj == null || obj.id < 1 || TextUtils.isEmpty(obj.title);
        }
    }

    /**
     * Participants plus a type that tells which kind of detail block this is.
     */
    public static final class SubEventDetails {

        public final Participant[] participants;
        public final SubEventDetailsType type;

        public SubEventDetails(Participant[] participants, SubEventDetailsType type) {
            this.participants = participants;
            this.type = type;
        }
    }

    public static final class Participant {

        public final String name;
        public final String description;
        public final String thumbnailUrl;
        public final String fighterId;
        public final String externalId;
        public final ExternalDataProvider externalDataProvider;

        public Participant(String name,
                           String description,
                           String thumbnailUrl,
                           String fighterId,
                           String externalId,
                           ExternalDataProvider externalDataProvider) {
            this.name = name;
            this.description = description;
            this.thumbnailUrl = thumbnailUrl;
            this.fighterId = fighterId;
            this.externalId = externalId;
            this.externalDataProvider = externalDataProvider;
        }
    }

    public static final class ExternalDataProvider {

        public final String id;
        public final String provider;

        public ExternalDataProvider(String id, String provider) {
            this.id = id;
            this.provider = provider;
        }
    }

    /**
     * DRM details of a PlaybackData.
     */
    public static final class DrmInfo {

        public final String encryptionMode;
        public final String jwtToken;
        public final String[] keySystems;
        public final String url;
        public final String containerType;

        public DrmInfo(String encryptionMode, String jwtToken, String[] keySystems, String url, String containerType) {
            this.encryptionMode = encryptionMode;
            this.jwtToken = jwtToken;
            this.keySystems = keySystems;
            this.url = url;
            this.containerType = containerType;
        }

        /**
         * Needs both a non-blank jwtToken and a non-blank url; keySystems, encryptionMode and
         * containerType are not checked.
         */
        public static boolean isEmpty(DrmInfo obj) {
            return obj == null || TextUtils.isEmpty(obj.jwtToken) || TextUtils.isEmpty(obj.url);
        }
    }

    public static final class Subtitle {

        public final SubtitleFormats format;
        public final String language;
        public final String url;

        public Subtitle(SubtitleFormats format, String language, String url) {
            this.format = format;
            this.language = language;
            this.url = url;
        }

        /**
         * A subtitle needs a format and a non-blank url; language may be blank.
         */
        public static boolean isEmpty(Subtitle obj) {
            return obj == null || obj.format == null || TextUtils.isEmpty(obj.url);
        }
    }

    public static final class SkipMarker {

        public final long startTimeMs;
        public final long stopTimeMs;
        public final String skipMarkerType;

        public SkipMarker(long startTimeMs, long stopTimeMs, String skipMarkerType) {
            this.startTimeMs = startTimeMs;
            this.stopTimeMs = stopTimeMs;
            this.skipMarkerType = skipMarkerType;
        }

        /**
         * A negative start or a stop below 1 marks the marker as empty, while a start of 0 is
         * allowed. Example: (0, 90000) passes, and (0, 0) is empty.
         */
        public static boolean isEmpty(SkipMarker obj) {
            return obj == null || obj.startTimeMs < 0 || obj.stopTimeMs < 1;
        }
    }

    public static final class Ads {

        public final String vmapUrl;
        public final String provider;
        public final String providerType;

        public Ads(String vmapUrl, String provider, String providerType) {
            this.vmapUrl = vmapUrl;
            this.provider = provider;
            this.providerType = providerType;
        }

        /**
         * Both vmapUrl and provider must be non-blank; providerType is not checked.
         */
        public static boolean isEmpty(Ads obj) {
            return obj == null || TextUtils.isEmpty(obj.vmapUrl) || TextUtils.isEmpty(obj.provider);
        }
    }

    public static final class Ssai {

        /**
         * Each key maps to an array of values. isEmpty counts keys, so a map whose only key holds
         * an empty array still counts as present.
         */
        public final Map<String, String[]> daiKeyValues;
        public final String neighbourhood;

        public Ssai(Map<String, String[]> daiKeyValues, String neighbourhood) {
            this.daiKeyValues = daiKeyValues;
            this.neighbourhood = neighbourhood;
        }

        /**
         * Only the key-value map decides; a neighbourhood on its own does not make the block
         * non-empty.
         */
        public static boolean isEmpty(Ssai obj) {
            return obj == null || obj.daiKeyValues == null || obj.daiKeyValues.isEmpty();
        }
    }

    public static final class ComputedRelease {

        public final String state;
        public final String scheduledAt;
        public final String type;

        public ComputedRelease(String state, String scheduledAt, String type) {
            this.state = state;
            this.scheduledAt = scheduledAt;
            this.type = type;
        }

        /**
         * Exact, case-sensitive match of type against PREMIERE; state and scheduledAt play no
         * part.
         */
        public boolean isPremiere() {
            return "PREMIERE".equals(type);
        }
    }

    /**
     * Maps an audio language to a subtitle language; no lookup helper is defined here.
     */
    public static final class AudioSubtitleLanguages {

        public final Map<String, String> audioToSubtitleLanguages;

        public AudioSubtitleLanguages(Map<String, String> audioToSubtitleLanguages) {
            this.audioToSubtitleLanguages = audioToSubtitleLanguages;
        }
    }

    public static final class SocialSharingDetail {

        public final String[] trackingConfiguration;
        public final String universalLink;

        public SocialSharingDetail(String[] trackingConfiguration, String universalLink) {
            this.trackingConfiguration = trackingConfiguration;
            this.universalLink = universalLink;
        }
    }

    public static final class AdsConfiguration {

        public final AdUnit[] adUnits;

        public AdsConfiguration(AdUnit[] adUnits) {
            this.adUnits = adUnits;
        }

        /**
         * Empty when the object is null, or its array is null or zero-length. The units themselves
         * are not screened here.
         */
        public static boolean isEmpty(AdsConfiguration obj) {
            return obj == null || obj.adUnits == null || obj.adUnits.length == 0;
        }
    }

    public static final class AdUnit {

        public final String type;
        public final String adFormat;
        public final String insertionType;
        public final String adTagUrl;
        public final String trackingUrl;
        public final String adProvider;
        public final AdProviderTypes providerType;
        /**
         * Array of string maps, one map per entry, stored as given.
         */
        public final Map<String, String>[] adManifestParams;

        /**
         * Shorter form that leaves type and trackingUrl null.
         */
        public AdUnit(String adFormat,
                      String insertionType,
                      String adTagUrl,
                      String adProvider,
                      AdProviderTypes providerType,
                      Map<String, String>[] adManifestParams) {
            this(null, adFormat, insertionType, adTagUrl, null, adProvider, providerType, adManifestParams);
        }

        public AdUnit(String type,
                      String adFormat,
                      String insertionType,
                      String adTagUrl,
                      String trackingUrl,
                      String adProvider,
                      AdProviderTypes providerType,
                      Map<String, String>[] adManifestParams) {
            this.type = type;
            this.adFormat = adFormat;
            this.insertionType = insertionType;
            this.adTagUrl = adTagUrl;
            this.trackingUrl = trackingUrl;
            this.adProvider = adProvider;
            this.providerType = providerType;
            this.adManifestParams = adManifestParams;
        }

        /**
         * Example: version 5 with adProvider null and providerType VELNODEX returns "VELNODEX";
         * version 5 with providerType DIRECT_MANIFEST or null returns null; version 4 returns
         * adProvider as stored, even if it is blank.
         */
        public String getAdProvider(int clientApiVersion) {
            String provider = adProvider;
            // For API v5 without an explicit provider, fall back to the provider type unless it is a direct manifest
            if (clientApiVersion == 5 && TextUtils.isEmpty(adProvider)) {
                // Uses the enum constant's name as the provider string, so renaming a constant
                // changes what this returns.
                provider = providerType != null && providerType != AdProviderTypes.DIRECT_MANIFEST ? providerType.name() : null;
            }
            return provider;
        }

        /**
         * Needs a non-blank insertionType and adFormat; adTagUrl, adProvider and trackingUrl may
         * all be empty.
         */
        public static boolean isEmpty(AdUnit obj) {
            return obj == null || TextUtils.isEmpty(obj.insertionType) || TextUtils.isEmpty(obj.adFormat);
        }
    }

    /**
     * Shared fields of playable items. It is abstract, so in this file only LiveData, VodData and
     * their V5 subclasses are built on it.
     */
    public static abstract class BaseVideo extends BaseContent {

        public final String thumbnailUrl;
        public final long watchedAt;
        public final boolean favourite;
        public final String playerUrlCallback;
        public final AdsConfiguration adsConfiguration;
        public final SocialSharingDetail socialSharingDetail;

        public BaseVideo(int id,
                         String title,
                         EContentType type,
                         Ssai ssai,
                         String thumbnailUrl,
                         long watchedAt,
                         boolean favourite,
                         String playerUrlCallback,
                         AdsConfiguration adsConfiguration,
                         SocialSharingDetail socialSharingDetail) {
            super(id, title, type, ssai);
            this.thumbnailUrl = thumbnailUrl;
            this.watchedAt = watchedAt;
            this.favourite = favourite;
            this.playerUrlCallback = playerUrlCallback;
            this.adsConfiguration = adsConfiguration;
            this.socialSharingDetail = socialSharingDetail;
        }
    }

    /**
     * Root of the content hierarchy. Several isEmpty checks rely on its id being at least 1 and
     * its type being non-null.
     */
    public static abstract class BaseContent {

        public final int id;
        public final String title;
        public final EContentType type;
        public final Ssai ssai;

        public BaseContent(int id, String title, EContentType type, Ssai ssai) {
            this.id = id;
            this.title = title;
            this.type = type;
            this.ssai = ssai;
        }
    }

    public static final class ProgrammingInfo {

        public final int channelId;
        public final LiveProgramme currentProgramme;
        public final LiveProgramme nextProgramme;
        public final String secondaryChannelLogoUrl;
        public final String channelLogoUrl;

        public ProgrammingInfo(int channelId,
                               LiveProgramme currentProgramme,
                               LiveProgramme nextProgramme,
                               String secondaryChannelLogoUrl,
                               String channelLogoUrl) {
            this.channelId = channelId;
            this.currentProgramme = currentProgramme;
            this.nextProgramme = nextProgramme;
            this.secondaryChannelLogoUrl = secondaryChannelLogoUrl;
            this.channelLogoUrl = channelLogoUrl;
        }

        /**
         * Only a channelId of at least 1 counts; both programmes may still be null.
         */
        public static boolean isEmpty(ProgrammingInfo obj) {
            return obj == null || obj.channelId < 1;
        }
    }

    /**
     * Two lists of neighbouring VODs, mapped from the followingVods and precedingVods keys.
     */
    public static final class AdjacencyPlaylist {

        @SerializedName("followingVods")
        public final List<PlaylistContent> followingVods;

        @SerializedName("precedingVods")
        public final List<PlaylistContent> precedingVods;

        public AdjacencyPlaylist(List<PlaylistContent> followingVods, List<PlaylistContent> precedingVods) {
            this.followingVods = followingVods;
            this.precedingVods = precedingVods;
        }

        public static final class PlaylistContent {

            @SerializedName("id")
            public final int id;

            @SerializedName("thumbnailUrl")
            public final String thumbnailUrl;

            /**
             * The JSON key type feeds streamType, which is a plain string rather than an
             * EContentType.
             */
            @SerializedName("type")
            public final String streamType;

            @SerializedName("title")
            public final String title;

            @SerializedName("duration")
            public final long duration;

            @SerializedName("onlinePlayback")
            public final String onlinePlayback;

            public PlaylistContent(int id,
                                   String thumbnailUrl,
                                   String streamType,
                                   String title,
                                   long duration,
                                   String onlinePlayback) {
                this.id = id;
                this.thumbnailUrl = thumbnailUrl;
                this.streamType = streamType;
                this.title = title;
                this.duration = duration;
                this.onlinePlayback = onlinePlayback;
            }

            /**
             * Anything except NOT_AVAILABLE, in any letter case, counts as available, including
             * null and empty. This is the opposite default to VodData.isOnlinePlaybackAvailable.
             */
            public boolean isAvailable() {
                return !"NOT_AVAILABLE".equalsIgnoreCase(onlinePlayback);
            }
        }
    }

    public static final class WatermarkDisplay {

        public final String dimension;
        /**
         * A float read together with dimension; nothing here converts or bounds it.
         */
        public final float percentage;

        public WatermarkDisplay(String dimension, float percentage) {
            this.dimension = dimension;
            this.percentage = percentage;
        }
    }

    /**
     * Watermark carried by VodDataV5 and VodStreamInfo; position is a plain string, like
     * SubSettings.watermarkPosition.
     */
    public static final class Watermark {

        public final String imageUrl;
        public final WatermarkDisplay display;
        public final String position;

        public Watermark(String imageUrl, WatermarkDisplay display, String position) {
            this.imageUrl = imageUrl;
            this.display = display;
            this.position = position;
        }
    }
}
