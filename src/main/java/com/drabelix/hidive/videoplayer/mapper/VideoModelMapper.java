/*
 * Turns API media items into the models the player uses. fromSmartMediaItem reads the item's type
 * string and hands the cast item to one builder per kind. Each builder fills title and progress,
 * and the movie and live builders also fill the stream address. Live items also get clock-time
 * labels from their current program's dates. fromCaptionsVtt and fromVideoUrls build
 * language-labelled lists of CaptionSelectionItemModel from maps, and fmt prints episode numbers
 * without a trailing ".0".
 */
package com.drabelix.hidive.videoplayer.mapper;

import android.content.Context;

import com.drabelix.hidive.R;
import com.drabelix.hidive.global.api.smartModel.dashboard.EpisodeSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.MovieSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.ShowSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.live.LiveSmartMediaItem;
import com.drabelix.hidive.global.util.MediaType;
import com.drabelix.hidive.videoplayer.model.CaptionSelectionItemModel;
import com.drabelix.hidive.videoplayer.model.VideoSmartModel;
import com.drabelix.sentaiapi.data.video.VideoUrl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public class VideoModelMapper {

    /**
     * Prints a float without a zero fraction: 3.0f equals (long) 3.0f and prints "3", while 3.5f
     * fails that test and prints "3.5" via Float.toString.
     */
    public static String fmt(float d) {
        if (d == (long) d)
            return String.format("%d", (long) d);
        else
            return String.format("%s", d);
    }

    /**
     * Compared case-sensitively with the raw type in fromSmartMediaItem, unlike the MediaType
     * checks, which upper-case the type first.
     */
    private static String SENTAI_SHOW = "Show";

    public static List<CaptionSelectionItemModel> fromCaptionsVtt(Context context, Map<String, String> captions) {
        List<CaptionSelectionItemModel> result = new ArrayList<>();
        // Builds one model per key, in the map's iteration order, with the key as label and its
        // value as the caption address.
        for (String langText : captions.keySet() ) {
            CaptionSelectionItemModel model = new CaptionSelectionItemModel();
            model.setText(langText);
            model.setUrl(captions.get(langText));
            result.add(model);
        }

        return result;
    }

    /**
     * Sets no stream address, so the model's streamUrl stays null.
     */
    public static VideoSmartModel fromEpisode(EpisodeSmartMediaItem item) {
        VideoSmartModel model = new VideoSmartModel();
        model.setTitle(item.getEpisodeName());
        model.setProgress(item.getProgressInSeconds());
        return model;
    }

    /**
     * A programme that carries its own link (a past one's catch-up) plays that link, any other the
     * channel's stream.
     */
    private static VideoSmartModel fromLive(LiveSmartMediaItem item) {
        VideoSmartModel model = new VideoSmartModel();
        String programUrl = item.getCurrentProgram().getStreamUrl();
        model.setStreamUrl(programUrl != null ? programUrl : item.getStreamUrl());
        model.setTitle(item.getCurrentProgram().getProgramTitle());
        // Progress here is in thousandths of the program's length, not seconds; see
        // progressFromDates.
        model.setProgress(progressFromDates(item.getCurrentProgram().getStartDate(), item.getCurrentProgram().getEndDate()));
        model.setLeftProgressString(getTimeFormatted(item.getCurrentProgram().getStartDate()));
        model.setRightProgressString(getTimeFormatted(item.getCurrentProgram().getEndDate()));
        return model;
    }

    private static VideoSmartModel fromMovie(MovieSmartMediaItem item) {
        VideoSmartModel model = new VideoSmartModel();
        model.setStreamUrl(item.getStreamUrl());
        model.setTitle(item.getMovieName());
        model.setProgress(item.getProgressInSeconds());
        return model;
    }

    private static VideoSmartModel fromSentaiShow(Context context, ShowSmartMediaItem item) {
        VideoSmartModel smartModel = new VideoSmartModel();
        // Fills formated_chapter with the season number, the episode number through fmt (so 2.0
        // shows as "2") and the name read from the watching episode object, which is where this
        // differs from fromShow.
        smartModel.setTitle(context.getString(R.string.formated_chapter,
                item.getWatchingSeasonNumber(),
                fmt(item.getWatchingEpisodeNumber()),
                item.getWatchingEpisode().getEpisodeName()));
        smartModel.setProgress(item.getWatchingEpisodeProgress());
        return smartModel;
    }

    private static VideoSmartModel fromShow(Context context, ShowSmartMediaItem item) {
        VideoSmartModel smartModel = new VideoSmartModel();
        smartModel.setTitle(context.getString(R.string.formated_chapter,
                item.getWatchingSeasonNumber(),
                fmt(item.getWatchingEpisodeNumber()),
                item.getWatchingEpisodeName()));
        smartModel.setProgress(item.getWatchingEpisodeProgress());
        return smartModel;
    }

    /**
     * The checks run in order and the first match wins; a type matching none gives null. Each cast
     * assumes the type string agrees with the item's class, otherwise a ClassCastException is
     * thrown.
     */
    public static VideoSmartModel fromSmartMediaItem(final Context context, SmartMediaItem smartMediaItem) {
        if (MediaType.Show.equals(smartMediaItem.getType().toUpperCase())) {
            return fromShow(context, (ShowSmartMediaItem) smartMediaItem);
        }

        if (MediaType.Movies.equals(smartMediaItem.getType().toUpperCase())) {
            return fromMovie((MovieSmartMediaItem) smartMediaItem);
        }

        if (MediaType.Live.equals(smartMediaItem.getType().toUpperCase())) {
            return fromLive((LiveSmartMediaItem) smartMediaItem);
        }

        if (MediaType.Episodes.equals(smartMediaItem.getType().toUpperCase())) {
            return fromEpisode((EpisodeSmartMediaItem) smartMediaItem);
        }

        // Reached only when none of the upper-cased MediaType checks above matched.
        if (smartMediaItem.getType().equals(SENTAI_SHOW)){
            return fromSentaiShow(context, (ShowSmartMediaItem) smartMediaItem);
        }

        return null;
    }

    /**
     * Maps each language key to a model holding the address to play it.
     */
    public static List<CaptionSelectionItemModel> fromVideoUrls(Map<String, VideoUrl> urls) {
        List<CaptionSelectionItemModel> result = new ArrayList<>();
        for (String langText : urls.keySet() ) {
            CaptionSelectionItemModel model = new CaptionSelectionItemModel();
            model.setText(langText);
            // A DRM entry takes the first address of its DRM list, and a plain entry the first of
            // its HLS list. If that list is null, the model keeps only its label and is still
            // added.
            if (urls.get(langText).isDrmEnabled()) {
                if (urls.get(langText).getDrm() != null) {
                    model.setUrl(urls.get(langText).getDrm().get(0));
                    model.setDrmEnabled(true);
                }
            } else {
                if (urls.get(langText).getHls() != null) {
                    model.setUrl(urls.get(langText).getHls().get(0));
                    model.setDrmEnabled(false);
                }
            }
            result.add(model);
        }

        return result;
    }

    /**
     * Formats as 24-hour HH:mm in the device's default time zone; for example, 9:05 pm gives
     * "21:05".
     */
    private static String getTimeFormatted(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        return String.format("%02d:%02d", hour, minute);
    }

    /**
     * Returns elapsed time in thousandths of the range. For a range of 20:00 to 21:00 read at
     * 20:15, this is 15 min × 1000 / 60 min = 250. Before the start the result is negative, and
     * past the end it exceeds 1000. A zero-length range throws ArithmeticException.
     */
    private static int progressFromDates(Date start, Date end) {
        long wholeRangeLength = end.getTime() - start.getTime();
        long currentRangeLength = new Date().getTime() - start.getTime();
        return (int) (currentRangeLength * 1000 / wholeRangeLength);
    }
}
