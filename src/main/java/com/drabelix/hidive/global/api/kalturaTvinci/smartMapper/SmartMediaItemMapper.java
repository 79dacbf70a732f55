/*
 * Converts Kaltura API records into the app's SmartMediaItem subclasses for three sources:
 * catalogue media items, watch-history assets and search results. Each public list method walks
 * its input in order and hands every element to a private per-item mapper. That mapper switches on
 * the record's media type id string and builds the matching subclass for the types that source
 * supports, or returns null for any other type. Shared helpers pick one file or picture from a
 * list, preferring the mobile stream format or a fixed thumbnail size and otherwise taking the
 * first entry. Other helpers pull season, episode, series and channel values out of key-value
 * lists. All members are static and hold no state.
 */
package com.drabelix.hidive.global.api.kalturaTvinci.smartMapper;

import com.drabelix.hidive.global.api.smartModel.dashboard.EpisodeSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.MovieSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.ShowSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.live.LiveSmartMediaItem;
import com.drabelix.kalturaapi.data.Asset;
import com.drabelix.kalturaapi.data.FileItem;
import com.drabelix.kalturaapi.data.ImageItem;
import com.drabelix.kalturaapi.data.KeyValueObj;
import com.drabelix.kalturaapi.data.MediaItem;
import com.drabelix.kalturaapi.data.PictureItem;
import com.drabelix.kalturaapi.data.SearchItem;

import java.util.ArrayList;
import java.util.List;

public class SmartMediaItemMapper {

    /**
     * Picture sizes are compared with PictureItem.getPicSize() using equals, so case and the X
     * separator must match exactly.
     */
    private static final String MOBILE_THUMB_SIZE = "666X410";
    private static final String SQUARED_THUMB_SIZE = "100X100";
    /**
     * Width and height are matched separately against ImageItem fields, compared as strings rather
     * than numbers.
     */
    private static final String MOBILE_THUMB_WIDTH = "666";
    private static final String MOBILE_THUMB_HEIGHT = "410";
    /**
     * The file helpers compare this with FileItem.getFormat() or SearchItem.Files.getType(); when
     * no file carries it, they fall back to the first file in the list.
     */
    private static final String MOBILE_STREAM_FORMAT = "Mobile_Devices_Main_SD";
    private static final String GENRE_KEY = "Genre";
    /**
     * These keys are looked up in MediaItem metas and tags with exact matching, and the first
     * matching pair wins.
     */
    private static final String SEASON_KEY = "Season number";
    private static final String EPISODE_KEY = "Episode number";
    private static final String SERIES_NAME_KEY = "Series name";
    /**
     * Key of the external-id pair that carries a live channel's id.
     */
    private static final String CHANNEL_ID_KEY = "epg_id";
    /**
     * Media type ids are held as strings. fromApiMedia compares them with getMediaTypeId()
     * directly, while the asset and search mappers compare them with String.valueOf(getType()), so
     * a numeric type 427 matches EPISODE.
     */
    private static final String LIVE = "425";
    private static final String MOVIE = "426";
    private static final String EPISODE = "427";
    private static final String SHOW = "428";

    // media item mappers

    public static List<SmartMediaItem> fromApiMedias(List<MediaItem> apiMediaItems) {
        // A null input gives an empty list. Otherwise there is one entry per input item in the
        // same order, including null entries for media types the mapper does not handle.
        List<SmartMediaItem> smartMediaItems = new ArrayList<>();
        if (apiMediaItems != null) {
            for (MediaItem apiMediaItem : apiMediaItems) {
                smartMediaItems.add(fromApiMedia(apiMediaItem));
            }
        }
        return smartMediaItems;
    }

    /**
     * Builds the subclass matching the media type. Only movie and episode items get a duration,
     * only live items get a channel id, and show items get no stream URL or file id.
     */
    public static SmartMediaItem fromApiMedia(MediaItem apiMediaItem) {
        switch (apiMediaItem.getMediaTypeId()) {
            case LIVE:
                LiveSmartMediaItem smartLiveMediaItem = new LiveSmartMediaItem();
                smartLiveMediaItem.setId(apiMediaItem.getMediaId());
                smartLiveMediaItem.setType(apiMediaItem.getMediaTypeId());
                smartLiveMediaItem.setDescription(apiMediaItem.getDescription());
                // Live items use the square thumbnail; the other types use the 666X410 one.
                smartLiveMediaItem.setThumbUrl(squaredThumbUrlFromPictures(apiMediaItem.getPictures()));
                smartLiveMediaItem.setRating(apiMediaItem.getRating());
                smartLiveMediaItem.setChannelName(apiMediaItem.getMediaName());
                smartLiveMediaItem.setStreamUrl(streamUrlFromFiles(apiMediaItem.getFiles()));
                smartLiveMediaItem.setChannelId(channelIDFromExternal(apiMediaItem.getExternalIds()));
                smartLiveMediaItem.setFileId(fileIdFromFiles(apiMediaItem.getFiles()));
                return smartLiveMediaItem;
            case MOVIE:
                MovieSmartMediaItem smartMovieMediaItem = new MovieSmartMediaItem();
                smartMovieMediaItem.setId(apiMediaItem.getMediaId());
                smartMovieMediaItem.setType(apiMediaItem.getMediaTypeId());
                smartMovieMediaItem.setDescription(apiMediaItem.getDescription());
                smartMovieMediaItem.setThumbUrl(thumbUrlFromPictures(apiMediaItem.getPictures()));
                smartMovieMediaItem.setRating(apiMediaItem.getRating());
                smartMovieMediaItem.setMovieName(apiMediaItem.getMediaName());
                smartMovieMediaItem.setStreamUrl(streamUrlFromFiles(apiMediaItem.getFiles()));
                smartMovieMediaItem.setFileId(fileIdFromFiles(apiMediaItem.getFiles()));
                // The chosen file's duration is divided by 1000 with integer division, e.g.
                // 5432900 becomes 5432. An empty file list gives 0.
                int durationMillis = durationFromFiles(apiMediaItem.getFiles());
                if(durationMillis != 0) {
                    durationMillis = durationMillis/1000;
                }
                smartMovieMediaItem.setDurationInSeconds(durationMillis);
                return smartMovieMediaItem;
            case EPISODE:
                EpisodeSmartMediaItem smartEpisodeMediaItem = new EpisodeSmartMediaItem();
                smartEpisodeMediaItem.setId(apiMediaItem.getMediaId());
                smartEpisodeMediaItem.setType(apiMediaItem.getMediaTypeId());
                smartEpisodeMediaItem.setDescription(apiMediaItem.getDescription());
                smartEpisodeMediaItem.setThumbUrl(thumbUrlFromPictures(apiMediaItem.getPictures()));
                smartEpisodeMediaItem.setRating(apiMediaItem.getRating());
                smartEpisodeMediaItem.setFileId(fileIdFromFiles(apiMediaItem.getFiles()));
                smartEpisodeMediaItem.setEpisodeName(apiMediaItem.getMediaName());
                smartEpisodeMediaItem.setSeasonNumber(seasonNumberFromMetas(apiMediaItem.getMetas()));
                smartEpisodeMediaItem.setEpisodeNumber(episodeNumberFromMetas(apiMediaItem.getMetas()));
                // The show name comes from the Series name tag, or is an empty string when there
                // is none.
                smartEpisodeMediaItem.setShowName(showNameFromTags(apiMediaItem.getTags()));
                smartEpisodeMediaItem.setStreamUrl(streamUrlFromFiles(apiMediaItem.getFiles()));
                int durationMillis2 = durationFromFiles(apiMediaItem.getFiles());
                if(durationMillis2 != 0) {
                    durationMillis2 = durationMillis2/1000;
                }
                smartEpisodeMediaItem.setDurationInSeconds(durationMillis2);
                return smartEpisodeMediaItem;
            case SHOW:
                ShowSmartMediaItem smartShowMediaItem = new ShowSmartMediaItem();
                smartShowMediaItem.setId(apiMediaItem.getMediaId());
                smartShowMediaItem.setType(apiMediaItem.getMediaTypeId());
                smartShowMediaItem.setDescription(apiMediaItem.getDescription());
                smartShowMediaItem.setThumbUrl(thumbUrlFromPictures(apiMediaItem.getPictures()));
                smartShowMediaItem.setRating(apiMediaItem.getRating());
                smartShowMediaItem.setShowName(apiMediaItem.getMediaName());
                return smartShowMediaItem;
            default:
                // Other type ids map to null, which the list methods add as is.
                return null;
        }
    }

    /**
     * Returns the URL of the first file whose format is the mobile stream format, else the first
     * file's URL. An empty list gives null here, while the numeric file helpers give 0.
     */
    private static String streamUrlFromFiles(List<FileItem> files) {
        if (files.size() == 0) {
            return null;
        }
        for (FileItem oneFile : files) {
            if (oneFile.getFormat().equals(MOBILE_STREAM_FORMAT)) {
                return oneFile.getUrl();
            }
        }
        return files.get(0).getUrl();
    }

    /**
     * Chooses the file the same way as streamUrlFromFiles, so the id and URL come from the same
     * file. The id string is parsed as an int, and a non-numeric id throws NumberFormatException;
     * an empty list gives 0.
     */
    private static int fileIdFromFiles(List<FileItem> files) {
        if (files.size() == 0) {
            return 0;
        }
        for (FileItem oneFile : files) {
            if (oneFile.getFormat().equals(MOBILE_STREAM_FORMAT)) {
                return Integer.parseInt(oneFile.getFileID());
            }
        }
        return Integer.parseInt(files.get(0).getFileID());
    }

    /**
     * Picks the same file again and parses its duration string. An empty list gives 0, and a
     * non-numeric duration throws NumberFormatException.
     */
    private static int durationFromFiles(List<FileItem> files) {
        if (files.size() == 0) {
            return 0;
        }
        for (FileItem oneFile : files) {
            if (oneFile.getFormat().equals(MOBILE_STREAM_FORMAT)) {
                return Integer.parseInt(oneFile.getDuration());
            }
        }
        return Integer.parseInt(files.get(0).getDuration());
    }

    /**
     * An empty picture list gives an empty string, not null.
     */
    private static String thumbUrlFromPictures(List<PictureItem> thumbPictures) {
        if (thumbPictures.isEmpty()) {
            return "";
        }
        // look for 666X410, otherwise fall back to the first picture
        for (PictureItem onePicture : thumbPictures) {
            if (onePicture.getPicSize().equals(MOBILE_THUMB_SIZE)) {
                return onePicture.getUrl();
            }
        }
        return thumbPictures.get(0).getUrl();
    }

    /**
     * Uses the same selection as thumbUrlFromPictures but matches the square size; an empty list
     * gives an empty string.
     */
    private static String squaredThumbUrlFromPictures(List<PictureItem> thumbPictures) {
        if (thumbPictures.isEmpty()) {
            return "";
        }
        // look for 100X100, otherwise fall back to the first picture
        for (PictureItem onePicture : thumbPictures) {
            if (onePicture.getPicSize().equals(SQUARED_THUMB_SIZE)) {
                return onePicture.getUrl();
            }
        }
        return thumbPictures.get(0).getUrl();
    }

    /**
     * Scans the external ids for the epg_id key and returns the first match's value. A missing key
     * gives an empty string.
     */
    private static String channelIDFromExternal(List<KeyValueObj> externalIDs) {
        for (KeyValueObj onePair : externalIDs) {
            if (onePair.getKey().equals(CHANNEL_ID_KEY)) {
                if (onePair.getValue().isEmpty()) {
                    return "";
                } else {
                    return onePair.getValue();
                }
            }
        }
        return "";
    }

    /**
     * Returns the first Season number meta parsed as an int, e.g. "3" gives 3. A missing key or
     * empty value gives 0, and a non-numeric value throws NumberFormatException.
     */
    private static int seasonNumberFromMetas(List<KeyValueObj> metaValues) {
        for (KeyValueObj onePair : metaValues) {
            if (onePair.getKey().equals(SEASON_KEY)) {
                if (onePair.getValue().isEmpty()) {
                    return 0;
                } else {
                    return Integer.parseInt(onePair.getValue());
                }
            }
        }
        return 0;
    }

    /**
     * Follows the same rules as seasonNumberFromMetas, for the Episode number meta.
     */
    private static int episodeNumberFromMetas(List<KeyValueObj> metaValues) {
        for (KeyValueObj onePair : metaValues) {
            if (onePair.getKey().equals(EPISODE_KEY)) {
                if (onePair.getValue().isEmpty()) {
                    return 0;
                } else {
                    return Integer.parseInt(onePair.getValue());
                }
            }
        }
        return 0;
    }

    /**
     * Returns the first Series name tag value as is, or an empty string when it is absent.
     */
    private static String showNameFromTags(List<KeyValueObj> tagValues) {
        for (KeyValueObj onePair : tagValues) {
            if (onePair.getKey().equals(SERIES_NAME_KEY)) {
                return onePair.getValue();
            }
        }
        return "";
    }

    private static String[] genreFromTags(List<KeyValueObj> tagValues) {
        for (KeyValueObj onePair : tagValues) {
            if (onePair.getKey().equals(GENRE_KEY)) {
                // genres are separated by | so gotta escape it
                return onePair.getValue().split("\\|", -1);
            }
        }
        return new String[0];
    }

// Asset media item mappers

    public static List<SmartMediaItem> fromApiWatchHistoryResponseItems(List<Asset> apiWatchHistoryResponseItems) {
        // Null or empty input gives an empty list. Each asset maps in order, with null for types
        // other than movie and episode.
        List<SmartMediaItem> smartMediaItems = new ArrayList<>();
        if (apiWatchHistoryResponseItems != null && apiWatchHistoryResponseItems.size() != 0) {
            for (Asset apiWatchHistoryResponseItem : apiWatchHistoryResponseItems) {
                smartMediaItems.add(fromApiWatchHistoryResponseItem(apiWatchHistoryResponseItem));
            }
        }
        return smartMediaItems;
    }

    /**
     * Reads catalogue fields from the nested asset record, and duration, position and (for
     * episodes) watched date from the outer record. Playback progress is therefore set only by
     * this mapper.
     */
    private static SmartMediaItem fromApiWatchHistoryResponseItem(Asset apiWatchedHistory) {
        // The numeric asset type is turned into a string so it can match the type id constants;
        // live and show assets fall to default.
        switch (String.valueOf(apiWatchedHistory.getAsset().getType())) {
            case MOVIE:
                MovieSmartMediaItem smartMovieMediaItem = new MovieSmartMediaItem();
                smartMovieMediaItem.setId(apiWatchedHistory.getAsset().getId());
                smartMovieMediaItem.setType(String.valueOf(apiWatchedHistory.getAsset().getType()));
                smartMovieMediaItem.setDescription(apiWatchedHistory.getAsset().getMetas().getRuntime());
                smartMovieMediaItem.setThumbUrl(thumbUrlFromImages(apiWatchedHistory.getAsset().getImages()));
                smartMovieMediaItem.setFileId(fileIdFromSearchFiles(apiWatchedHistory.getAsset().getFiles()));
                smartMovieMediaItem.setMovieName(apiWatchedHistory.getAsset().getName());
                smartMovieMediaItem.setStreamUrl(streamUrlFromAssetFiles(apiWatchedHistory.getAsset().getFiles()));
                // The outer record's duration is divided by 1000 with integer division, while the
                // position is passed through without conversion.
                int durationMillis = apiWatchedHistory.getDuration();
                if(durationMillis != 0) {
                    durationMillis = durationMillis/1000;
                }
                smartMovieMediaItem.setDurationInSeconds(durationMillis);
                smartMovieMediaItem.setPositionInSeconds(apiWatchedHistory.getPosition());
                return smartMovieMediaItem;
            case EPISODE:
                EpisodeSmartMediaItem smartEpisodeMediaItem = new EpisodeSmartMediaItem();
                smartEpisodeMediaItem.setId(apiWatchedHistory.getAsset().getId());
                smartEpisodeMediaItem.setType(String.valueOf(apiWatchedHistory.getAsset().getType()));
                smartEpisodeMediaItem.setDescription(apiWatchedHistory.getAsset().getMetas().getRuntime());
                smartEpisodeMediaItem.setThumbUrl(thumbUrlFromImages(apiWatchedHistory.getAsset().getImages()));
                smartEpisodeMediaItem.setFileId(fileIdFromSearchFiles(apiWatchedHistory.getAsset().getFiles()));
                smartEpisodeMediaItem.setEpisodeName(apiWatchedHistory.getAsset().getName());
                // Season and episode numbers are parsed directly, so a null or non-numeric value
                // throws NumberFormatException instead of becoming 0 as in fromApiMedia.
                smartEpisodeMediaItem.setSeasonNumber(Integer.parseInt(apiWatchedHistory.getAsset().getMetas().getSeasonNumber()));
                smartEpisodeMediaItem.setEpisodeNumber(Integer.parseInt(apiWatchedHistory.getAsset().getMetas().getEpisodeNumber()));
                // The series name array is joined into one string with " , " between entries.
                smartEpisodeMediaItem.setShowName(genreSeparatedByComma(apiWatchedHistory.getAsset().getTags().getSeriesName()));
                smartEpisodeMediaItem.setWatchedDate(apiWatchedHistory.getWatched_date());
                int durationMillis2 = apiWatchedHistory.getDuration();
                if(durationMillis2 != 0) {
                    durationMillis2 = durationMillis2/1000;
                }
                smartEpisodeMediaItem.setDurationInSeconds(durationMillis2);
                smartEpisodeMediaItem.setProgressInSeconds(apiWatchedHistory.getPosition());
                smartEpisodeMediaItem.setStreamUrl(streamUrlFromAssetFiles(apiWatchedHistory.getAsset().getFiles()));
                return smartEpisodeMediaItem;
            default:
                return null;
        }
    }

    /**
     * Width and height must both equal the constants as strings for an image to match. An empty
     * list gives an empty string.
     */
    private static String thumbUrlFromImages(List<ImageItem> thumbPictures) {
        if (thumbPictures.isEmpty()) {
            return "";
        }
        // look for 666 x 410, otherwise fall back to the first image
        for (ImageItem onePicture : thumbPictures) {
            if (onePicture.getWidth().equals(MOBILE_THUMB_WIDTH) &&
                    onePicture.getHeight().equals(MOBILE_THUMB_HEIGHT)) {
                return onePicture.getUrl();
            }
        }
        return thumbPictures.get(0).getUrl();
    }

    /**
     * Unlike the FileItem helpers, this accepts null as well as an empty list and returns 0 for
     * both. The preferred file is found by its type field, and its id is parsed as an int.
     */
    private static int fileIdFromSearchFiles(List<SearchItem.Files> files) {
        if (files == null || files.size() == 0) {
            return 0;
        }
        for (SearchItem.Files oneFile : files) {
            if (oneFile.getType().equals(MOBILE_STREAM_FORMAT)) {
                return Integer.parseInt(oneFile.getId());
            }
        }
        return Integer.parseInt(files.get(0).getId());
    }

    /**
     * Picks the same file as fileIdFromSearchFiles, so id and URL agree; null or empty input gives
     * null.
     */
    private static String streamUrlFromAssetFiles(List<SearchItem.Files> files) {
        if (files == null || files.size() == 0) {
            return null;
        }
        for (SearchItem.Files oneFile : files) {
            if (oneFile.getType().equals(MOBILE_STREAM_FORMAT)) {
                return oneFile.getUrl();
            }
        }
        return files.get(0).getUrl();
    }

    // Search mapper

    public static List<SmartMediaItem> fromSearchResponseItems(List<SearchItem> apiSearchItems) {
        // A null list returns a fresh empty list. Otherwise there is one entry per search item in
        // order, with null for types this mapper does not handle.
        List<SmartMediaItem> smartMediaItems = new ArrayList<>();
        if (apiSearchItems == null) {
            return new ArrayList<>();
        }
        for (SearchItem searchItem : apiSearchItems) {
            smartMediaItems.add(fromSearchResponseItem(searchItem));
        }
        return smartMediaItems;
    }

    /**
     * Handles movie, episode and show items. None of them gets a rating or duration, and shows get
     * no file id or stream URL.
     */
    private static SmartMediaItem fromSearchResponseItem(SearchItem searchItem) {
        switch (String.valueOf(searchItem.getType())) {
            case MOVIE:
                MovieSmartMediaItem smartMovieMediaItem = new MovieSmartMediaItem();
                smartMovieMediaItem.setId(searchItem.getId());
                smartMovieMediaItem.setType(String.valueOf(searchItem.getType()));
                smartMovieMediaItem.setDescription(searchItem.getMetas().getRuntime());
                smartMovieMediaItem.setThumbUrl(thumbUrlFromImages(searchItem.getImages()));
                smartMovieMediaItem.setFileId(fileIdFromSearchFiles(searchItem.getFiles()));
                smartMovieMediaItem.setMovieName(searchItem.getName());
                smartMovieMediaItem.setStreamUrl(streamUrlFromAssetFiles(searchItem.getFiles()));
                return smartMovieMediaItem;
            case EPISODE:
                EpisodeSmartMediaItem smartEpisodeMediaItem = new EpisodeSmartMediaItem();
                smartEpisodeMediaItem.setId(searchItem.getId());
                smartEpisodeMediaItem.setType(String.valueOf(searchItem.getType()));
                smartEpisodeMediaItem.setDescription(searchItem.getMetas().getRuntime());
                smartEpisodeMediaItem.setThumbUrl(thumbUrlFromImages(searchItem.getImages()));
                smartEpisodeMediaItem.setFileId(fileIdFromSearchFiles(searchItem.getFiles()));
                smartEpisodeMediaItem.setEpisodeName(searchItem.getName());
                // These values are parsed without a fallback, so a null or non-numeric value
                // throws NumberFormatException.
                smartEpisodeMediaItem.setSeasonNumber(Integer.parseInt(searchItem.getMetas().getSeasonNumber()));
                smartEpisodeMediaItem.setEpisodeNumber(Integer.parseInt(searchItem.getMetas().getEpisodeNumber()));
                smartEpisodeMediaItem.setShowName(genreSeparatedByComma(searchItem.getTags().getSeriesName()));
                smartEpisodeMediaItem.setStreamUrl(streamUrlFromAssetFiles(searchItem.getFiles()));
                return smartEpisodeMediaItem;
            case SHOW:
                ShowSmartMediaItem smartShowMediaItem = new ShowSmartMediaItem();
                smartShowMediaItem.setId(searchItem.getId());
                smartShowMediaItem.setType(String.valueOf(searchItem.getType()));
                smartShowMediaItem.setDescription(searchItem.getMetas().getRuntime());
                smartShowMediaItem.setThumbUrl(thumbUrlFromImages(searchItem.getImages()));
                smartShowMediaItem.setShowName(searchItem.getName());
                return smartShowMediaItem;
            default:
                return null;
        }
    }

    private static String genreSeparatedBySlash(String[] genres) {
        if (genres == null || genres.length <= 0) {
            return "";
        }
        StringBuilder aux = new StringBuilder();
        for (String genre : genres) {
            aux.append(genre).append(" | ");
        }
        aux.deleteCharAt(aux.length() - 1);
        aux.deleteCharAt(aux.length() - 1);
        aux.deleteCharAt(aux.length() - 1);
        return aux.toString();
    }

    /**
     * Appends each entry followed by " , ", then deletes the last three characters to drop the
     * trailing separator. For example, ["A", "B"] builds "A , B , " and returns "A , B". Null or
     * empty input gives an empty string.
     */
    private static String genreSeparatedByComma(String[] genres) {
        if (genres == null || genres.length <= 0) {
            return "";
        }
        StringBuilder aux = new StringBuilder();
        for (String genre : genres) {
            aux.append(genre).append(" , ");
        }
        aux.deleteCharAt(aux.length() - 1);
        aux.deleteCharAt(aux.length() - 1);
        aux.deleteCharAt(aux.length() - 1);
        return aux.toString();
    }
}
