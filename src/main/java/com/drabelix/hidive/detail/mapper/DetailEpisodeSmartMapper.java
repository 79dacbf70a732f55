/*
 * Turns one episode item into a DetailEpisodeSmartModel with a numbered title, thumbnail,
 * description and an hours-and-minutes duration on the right; a null item yields an empty model.
 */
package com.drabelix.hidive.detail.mapper;

import android.content.Context;

import com.drabelix.hidive.R;
import com.drabelix.hidive.detail.model.DetailEpisodeSmartModel;
import com.drabelix.hidive.global.api.smartModel.dashboard.EpisodeSmartMediaItem;

public class DetailEpisodeSmartMapper {

    /**
     * Whole numbers lose the decimal part: 3.0f gives "3", while 3.5f gives "3.5".
     */
    public static String fmt(float f) {
        if (f == (long) f)
            return String.format("%d", (long) f);
        else
            return String.format("%s", f);
    }

    public static DetailEpisodeSmartModel fromEpisode(Context context, EpisodeSmartMediaItem episodeSmartMediaItem) {
        DetailEpisodeSmartModel model = new DetailEpisodeSmartModel();

        if (episodeSmartMediaItem == null) {
            return model;
        }

        model.setTitle(getTitleWithNumber(context, episodeSmartMediaItem.getEpisodeName(), episodeSmartMediaItem.getEpisodeNumber()));
        model.setThumbUrl(episodeSmartMediaItem.getThumbUrl());
        model.setDescription(episodeSmartMediaItem.getDescription());
        model.setRightText(getDurationStringHM(context, episodeSmartMediaItem.getDurationInSeconds()));

        return model;
    }

    /**
     * Integer division splits the seconds: 3725 gives 1 hour and 2 minutes for the
     * hours_and_minutes text, and 300 gives 5 minutes. Anything under 60 leaves both at zero and
     * returns an empty string, and leftover seconds are always dropped.
     */
    private static String getDurationStringHM(Context context, int durationInSeconds) {
        String durationString = "";
        int hours = durationInSeconds / 3600;
        int minutes = (durationInSeconds - (hours * 3600)) / 60;

        if (hours > 0) {
            durationString = context.getString(R.string.hours_and_minutes, hours, minutes);
        } else if (minutes > 0) {
            durationString = context.getString(R.string.minutes, minutes);
        }
        return durationString;
    }

    private static String getTitleWithNumber(Context context, String title, float number) {
        // A null name becomes empty so the formatted title still shows the number.
        String newTitle = title != null ? title : "";
        return context.getString(R.string.number_title, fmt(number), newTitle);
    }
}
