/*
 * Turns an episode playlist into ChromecastMediaItem objects for casting. For each episode,
 * mapToChromecastMediaItems chooses a stream URL: the selected audio's URL when the audio index is
 * in range, otherwise the episode's main URL. It then builds subtitle and audio MediaTracks, picks
 * the active track ids and passes everything to mapToChromecastMediaItem. That method derives the
 * content type from the URL, looks up the stream type and fills in the Cast metadata.
 * addHeadersToUri stands apart: it appends session header entries to a URI as query parameters.
 */
package com.drabelix.hidive.global.util;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.images.WebImage;
import com.drabelix.androidcore.chromecast.ChromecastMediaItem;
import com.drabelix.androidcore.chromecast.ChromecastMediaItemBuilder;
import com.drabelix.hidive.detail.model.EpisodePlaylist;
import com.drabelix.hidive.global.api.smartModel.dashboard.EpisodeSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.ShowSmartMediaItem;
import com.drabelix.hidive.global.util.persistence.SentaiSessionPersistence;
import com.drabelix.hidive.videoplayer.model.CaptionSelectionItemModel;
import com.drabelix.hidive.videoplayer.model.VideoSmartModel;
import com.drabelix.sentaiapi.data.session.SentaiHeaders;
import com.drabelix.sentaiapi.data.session.SentaiSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChromecastMapper {


    /**
     * These are matched with contains rather than endsWith, so an extension anywhere in the URL
     * counts; for example "v.m3u8?token=1" is still HLS.
     */
    private static final String HLS_EXTENSION = ".m3u8";
    private static final String DASH_EXTENSION = ".mpd";
    private static final String SMOOTH_STREAMING_EXTENSION = ".ism";

    private static final String CONTENT_TYPE_HLS = "application/x-mpegurl";
    private static final String CONTENT_TYPE_HLS_APPLE = "application/vnd.apple.mpegurl";
    private static final String CONTENT_TYPE_DASH = "application/dash+xml";
    private static final String CONTENT_TYPE_SMOOTH_STREAMING = "application/vnd.ms-sstr+xml";
    private static final String CONTENT_TYPE_VIDEO_MP4 = "video/mp4";
    private static final String EMPTY_STRING = "";
    /**
     * Maps each content type to a Cast stream type, and every entry is buffered. getContentType
     * only returns keys of this map, so the lookup in mapToChromecastMediaItem always finds a
     * value.
     */
    private final static Map<String, Integer> contentTypeMaps;
    public static final String TEXT_VTT = "text/vtt";

    static {
        contentTypeMaps = createMap();
    }

    private static boolean isHLS(String url) {
        return url.contains(HLS_EXTENSION);
    }

    private static boolean isDash(String url) {
        return url.contains(DASH_EXTENSION);
    }

    private static boolean isSmoothStreaming(String url) {
        return url.contains(SMOOTH_STREAMING_EXTENSION);
    }

    /**
     * The checks run in order HLS, DASH, Smooth Streaming. A URL with no known extension, such as
     * "clip.mp4", is also labelled as Apple HLS.
     */
    private static String getContentType(String url) {
        if (isHLS(url)) return CONTENT_TYPE_HLS_APPLE;
        else if (isDash(url))
            return CONTENT_TYPE_DASH;
        else if (isSmoothStreaming(url)) return CONTENT_TYPE_SMOOTH_STREAMING;
        else return CONTENT_TYPE_HLS_APPLE;
    }

    private static Map<String, Integer> createMap() {
        Map<String, Integer> map = new HashMap<>();
        map.put(ChromecastMapper.CONTENT_TYPE_HLS, MediaInfo.STREAM_TYPE_BUFFERED);
        map.put(ChromecastMapper.CONTENT_TYPE_HLS_APPLE, MediaInfo.STREAM_TYPE_BUFFERED);
        map.put(ChromecastMapper.CONTENT_TYPE_DASH, MediaInfo.STREAM_TYPE_BUFFERED);
        map.put(ChromecastMapper.CONTENT_TYPE_SMOOTH_STREAMING, MediaInfo.STREAM_TYPE_BUFFERED);
        map.put(ChromecastMapper.CONTENT_TYPE_VIDEO_MP4, MediaInfo.STREAM_TYPE_BUFFERED);
        return map;
    }

    private static String getTitle(EpisodeSmartMediaItem smartMediaItem) {
        return smartMediaItem.getEpisodeName();
    }

    @NonNull
    private static int getSeasonNumber(EpisodeSmartMediaItem smartMediaItem) {
        return smartMediaItem.getSeasonNumber();
    }

    @NonNull
    private static int getEpisodeNumber(EpisodeSmartMediaItem smartMediaItem) {
        // The cast narrows the episode number to the int that MediaMetadata.putInt takes.
        return (int) smartMediaItem.getEpisodeNumber();
    }

    /**
     * The thumbnail image is added before the detail image, so it sits first in the metadata's
     * image list.
     */
    private static MediaMetadata getMediaMetadata(EpisodeSmartMediaItem episodeSmartMediaItem) {
        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_TV_SHOW);
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, getTitle(episodeSmartMediaItem));
        mediaMetadata.putInt(MediaMetadata.KEY_EPISODE_NUMBER, getEpisodeNumber(episodeSmartMediaItem));
        mediaMetadata.putInt(MediaMetadata.KEY_SEASON_NUMBER, getSeasonNumber(episodeSmartMediaItem));
        mediaMetadata.putString(MediaMetadata.KEY_SERIES_TITLE, episodeSmartMediaItem.getShowName());
        mediaMetadata.addImage(new WebImage(Uri.parse(episodeSmartMediaItem.getThumbUrl())));
        mediaMetadata.addImage(new WebImage(Uri.parse(episodeSmartMediaItem.getDetailUrl())));
        return mediaMetadata;
    }

    /**
     * Builds the same metadata shape from the show's currently watched episode fields instead of
     * an episode item.
     */
    private static MediaMetadata getMediaMetadata(ShowSmartMediaItem showSmartMediaItem) {
        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_TV_SHOW);
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, showSmartMediaItem.getWatchingEpisodeName());
        mediaMetadata.putInt(MediaMetadata.KEY_EPISODE_NUMBER, (int) showSmartMediaItem.getWatchingEpisodeNumber());
        mediaMetadata.putInt(MediaMetadata.KEY_SEASON_NUMBER, showSmartMediaItem.getWatchingSeasonNumber());
        mediaMetadata.putString(MediaMetadata.KEY_SERIES_TITLE, showSmartMediaItem.getShowName());
        mediaMetadata.addImage(new WebImage(Uri.parse(showSmartMediaItem.getThumbUrl())));
        mediaMetadata.addImage(new WebImage(Uri.parse(showSmartMediaItem.getDetailUrl())));
        return mediaMetadata;
    }

    /**
     * A null uri returns null. Otherwise, each entry from SentaiHeaders.prepare is appended in
     * list order after any existing query; for example, "v.m3u8?a=1" with entry (k, v) becomes
     * "v.m3u8?a=1&k=v".
     */
    public static Uri addHeadersToUri(SentaiSession session, Uri uri) {
        if (uri == null) return null;
        SentaiHeaders sentaiHeaders = new SentaiHeaders(session);

        List<SentaiHeaders.Entry> entries = sentaiHeaders.prepare(EMPTY_STRING);
        Uri.Builder uriBuilder = uri.buildUpon();
        for (SentaiHeaders.Entry entry : entries) {
            uriBuilder.appendQueryParameter(entry.getKey(),entry.getValue());
        }
        return uriBuilder.build();
    }

    public static ChromecastMediaItem mapToChromecastMediaItem(
            VideoSmartModel videoSmartModel,
            EpisodeSmartMediaItem mediaItem,
            String streamUrl,
            List<MediaTrack> tracks,
            long [] activeTrackIds
    ) {
        // A non-empty streamUrl overwrites the URL stored in the caller's VideoSmartModel, so
        // later getStreamUrl calls on that model return it. A null or empty streamUrl keeps the
        // model's own URL.
        if(streamUrl != null && !streamUrl.isEmpty()) videoSmartModel.setStreamUrl(streamUrl);//update videoModel's streamUrl if provided

        // Content type comes from the model URL, which is also the URL passed to the builder.
        String contentType = getContentType(videoSmartModel.getStreamUrl());
        // Playback starts automatically at the item's saved progress, and the detail image serves
        // as the thumbnail.
        return new ChromecastMediaItemBuilder()
                .setUrlMedia(videoSmartModel.getStreamUrl())
                .setAutoPlay(true)
                .setDuration(mediaItem.getDurationInSeconds())
                .setStartPoint(mediaItem.getProgressInSeconds())
                .setTitle(getTitle(mediaItem))
                .setUrlThumbnail(mediaItem.getDetailUrl())
                .setContentType(contentType)
                .setStreamType(contentTypeMaps.get(contentType))
                .setMediaMetadata(getMediaMetadata(mediaItem))
                .setListOfSubtitles(tracks)
                .setActiveTrackIds(activeTrackIds)
                .build();
    }

    public static List<ChromecastMediaItem> mapToChromecastMediaItems(
            EpisodePlaylist playlist,
            int currentAudioIndex) {
        return mapToChromecastMediaItems(playlist, currentAudioIndex, null);
    }

    public static List<ChromecastMediaItem> mapToChromecastMediaItems(
            EpisodePlaylist playlist,
            int currentAudioIndex,
            String language
    ) {
        List<ChromecastMediaItem> mediaItems = new ArrayList<>();

        for (EpisodePlaylist.Episode episode : playlist.getEpisodeList()) {
            String streamUrl = episode.getMainUrl();

            // When currentAudioIndex is out of range, audio stays null. The main URL is then kept,
            // no audio track is built and isJapanese stays false.
            CaptionSelectionItemModel audio = null;
            SentaiSessionPersistence persistence = new SentaiSessionPersistence();
            persistence.getSentaiSession();

            boolean isJapanese = false;
            if( currentAudioIndex >= 0 && currentAudioIndex < episode.getVideoSmartModel().getAudios().size() ){
                audio = episode.getVideoSmartModel().getAudios().get(currentAudioIndex);
                streamUrl = audio.getUrl();
                // The label is lower-cased before the substring check, so "Japanese" matches.
                isJapanese = audio.getText().toLowerCase().contains("japan");
            }

            // indexOf returns the position of the first equal episode, which equals the loop
            // position when episodes are distinct. Only position 0 can get the Japanese default
            // track.
            int index = playlist.getEpisodeList().indexOf(episode);
            List<MediaTrack> tracks = mapToMediaTrackList(episode.getVideoSmartModel(), audio);
            long [ ]activeTrackIds = mapToActiveTrackIds(tracks, index, isJapanese, language);

            ChromecastMediaItem item = mapToChromecastMediaItem(
                    episode.getVideoSmartModel(),
                    episode.getEpisodeSmartMediaItem(),
                    streamUrl,
                    tracks,
                    activeTrackIds
            );
            mediaItems.add(item);
        }
        return mediaItems;
    }

    /**
     * When language matches the name of a subtitle track, this returns that track's position.
     * Subtitles come first with ids from 0, so the position is also the track id; for example,
     * [English id 0, Spanish id 1, audio id 2] with "Spanish" gives [1]. With no match or no
     * language, it returns [0] for the first episode with Japanese audio, otherwise an empty
     * array, meaning no active track.
     */
    private static long [] mapToActiveTrackIds(List<MediaTrack> tracks, int index, boolean isJapanese, String language) {
        if(language != null) {
            int position = 0;
            for (MediaTrack track : tracks) {
                if(track.getSubtype() == MediaTrack.SUBTYPE_SUBTITLES && track.getName().equals(language)) {
                    return new long[]{position};
                }
                position++;
            }
        }

        return index == 0 && isJapanese ? new long[]{0} : new long[0];
    }

    /**
     * Subtitles get ids 0 to n-1 in model order, and the audio track, if any, gets id n. Each
     * content id is the URL text after the last occurrence of its host, so a URL whose path is
     * "/subs/en.vtt" gives "/subs/en.vtt", plus any query.
     */
    private static List<MediaTrack> mapToMediaTrackList(
            VideoSmartModel videoSmartModel,
            CaptionSelectionItemModel audio
    ) {
        List<MediaTrack> mediaTrackList = new ArrayList<>();
        SentaiSessionPersistence persistence = new SentaiSessionPersistence();
        persistence.getSentaiSession();
        long mediaTrackIndex = 0;

        if (videoSmartModel.getSubtitles().size() > 0) {
            for (CaptionSelectionItemModel subtitle : videoSmartModel.getSubtitles()) {
                Uri uri = Uri.parse(subtitle.getUrl());
                String contentId = uri.toString().substring(uri.toString().lastIndexOf(uri.getHost()) + uri.getHost().length());
                mediaTrackList.add(new MediaTrack.Builder(
                        mediaTrackIndex,
                        MediaTrack.TYPE_TEXT)
                        .setName(subtitle.getText())
                        .setContentId(contentId)
                        .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                        .setContentType(TEXT_VTT)
                        .build()
                );
                mediaTrackIndex++;
            }
        }

        // The audio track gets only a name and a content id; no subtype or content type is set.
        if (audio != null) {
            String url = audio.getUrl();
            Uri uri = Uri.parse(url);
            String contentId = url.substring(url.lastIndexOf(uri.getHost()) + uri.getHost().length());
            mediaTrackList.add(new MediaTrack.Builder(
                    mediaTrackIndex,
                    MediaTrack.TYPE_AUDIO)
                    .setName(audio.getText())
                    .setContentId(contentId)
                    .build()
            );
        }

        return mediaTrackList;
    }
}
