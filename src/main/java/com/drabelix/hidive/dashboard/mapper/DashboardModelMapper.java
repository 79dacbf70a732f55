/*
 * Turns dashboard API items (movies, shows and episodes) into DashboardSmartItemModel objects for
 * display. fromSmartItem picks a builder by the item's runtime type. Each builder copies the
 * title, subtitle and thumbnail. Only when there is watch progress and a usable duration does a
 * builder fill in the real duration, set a progress value scaled to 0–1000 by getCurrentProgress,
 * and make the seek bar visible. Episode subtitles are built from string resources, which is why
 * only that path needs a Context.
 */
package com.drabelix.hidive.dashboard.mapper;

import android.content.Context;
import android.view.View;

import com.drabelix.hidive.R;
import com.drabelix.hidive.dashboard.model.DashboardSmartItemModel;
import com.drabelix.hidive.global.api.smartModel.dashboard.EpisodeSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.MovieSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.ShowSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;

public class DashboardModelMapper {

    /**
     * Scale of the seek bar progress: a fully watched item maps to 1000.
     */
    private static final int SEEKBAR_MAX_VALUE = 1000;

    /**
     * Formats a float with no trailing fraction when it is whole: 3.0f gives "3", while 3.5f falls
     * to the %s branch and gives "3.5".
     */
    public static String fmt(float d)
    {
        long k = (long)d;
        if(d == k)
            return String.format("%d", k);
        else
            return String.format("%s", d);
    }

    private static DashboardSmartItemModel fromEpisode(Context context, EpisodeSmartMediaItem item){
        DashboardSmartItemModel model = new DashboardSmartItemModel();
        model.setTitle(item.getEpisodeName());
        model.setSubTitle(getEpisodeSubtitleFormatted(context, item.getSeasonNumber(), item.getEpisodeNumber()));
        model.setThumbUrl(item.getThumbUrl());
        // Duration stays 1 unless the progress check below passes.
        model.setDuration(1);
        // Both checks must pass, so getCurrentProgress never divides by zero. An episode needs a
        // duration above 1 second, while a movie needs only a duration above 0.
        if(item.getProgressInSeconds() > 0 && item.getDurationInSeconds() > 1){
            model.setSeekbarProgress(getCurrentProgress(item));
            model.setDuration(item.getDurationInSeconds());
            model.setSeekBarVisibility(View.VISIBLE);
        }
        return model;
    }

    private static DashboardSmartItemModel fromMovie(MovieSmartMediaItem item){
        DashboardSmartItemModel model = new DashboardSmartItemModel();
        model.setTitle(item.getMovieName());
        model.setSubTitle(item.getInfoText());
        model.setThumbUrl(item.getThumbUrl());
        model.setDuration(1);
        if(item.getProgressInSeconds() > 0 && item.getDurationInSeconds() > 0){
            model.setSeekbarProgress(getCurrentProgress(item));
            model.setDuration(item.getDurationInSeconds());
            model.setSeekBarVisibility(View.VISIBLE);
        }
        return model;
    }

    private static DashboardSmartItemModel fromShow(ShowSmartMediaItem item){
        DashboardSmartItemModel model = new DashboardSmartItemModel();
        model.setTitle(item.getShowName());
        model.setSubTitle(item.getInfoText());
        model.setThumbUrl(item.getThumbUrl());
        model.setDuration(1);
        // Shows use the progress and duration of the episode being watched, not of the show as a
        // whole.
        if(item.getWatchingEpisodeProgress() > 0 && item.getWatchingEpisodeDuration() > 1) {
            model.setSeekBarVisibility(View.VISIBLE);
            model.setDuration(item.getWatchingEpisodeDuration());
            model.setSeekbarProgress(getCurrentProgress(item));
        }
        return model;
    }

    public static DashboardSmartItemModel fromSmartItem(Context context, SmartMediaItem item){
        if(item instanceof MovieSmartMediaItem)
            return fromMovie((MovieSmartMediaItem)item);
        else if(item instanceof ShowSmartMediaItem)
            return fromShow((ShowSmartMediaItem)item);
        else if(item instanceof EpisodeSmartMediaItem)
            return fromEpisode(context, (EpisodeSmartMediaItem)item);
        // Any other SmartMediaItem subtype yields null, so callers must handle a missing model.
        return null;
    }

    /**
     * Reads the position and duration for the concrete type and scales them: 300 s watched of 1200
     * s gives 300 * 1000 / 1200 = 250. Callers check that the duration is positive first, and an
     * unknown type returns 0.
     */
    private static int getCurrentProgress(SmartMediaItem item){
        int progress = 0, duration = 0;
        if(item instanceof EpisodeSmartMediaItem) {
            progress = ((EpisodeSmartMediaItem) item).getProgressInSeconds();
            duration = ((EpisodeSmartMediaItem) item).getDurationInSeconds();
        }
        else if(item instanceof ShowSmartMediaItem) {
            progress = ((ShowSmartMediaItem) item).getWatchingEpisodeProgress();
            duration = ((ShowSmartMediaItem) item).getWatchingEpisodeDuration();
        }
        else if(item instanceof MovieSmartMediaItem) {
            progress = ((MovieSmartMediaItem) item).getProgressInSeconds();
            duration = ((MovieSmartMediaItem) item).getDurationInSeconds();
        }
        else return 0;

        return (progress * SEEKBAR_MAX_VALUE) / duration;
    }

    private static String getEpisodeSubtitleFormatted(Context context, int season, float episode){
        return context.getString(R.string.season, season) + ", " + context.getString(R.string.episode, fmt(episode));
    }

}
