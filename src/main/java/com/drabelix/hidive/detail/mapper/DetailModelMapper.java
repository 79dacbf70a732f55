/*
 * Maps a SmartMediaItem to a DetailSmartModel for the detail screen: fromSmartItem picks the
 * movie, show or live branch by runtime type. Each branch fills the title, image, text, subtitles
 * and progress bar fields, and sets a visibility flag only when there is something to show.
 * Progress is scaled to a 0–1000 seek bar, and times are formatted by the helpers below, with live
 * dates and times using the device configuration's locale.
 */
package com.drabelix.hidive.detail.mapper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.drabelix.hidive.R;
import com.drabelix.hidive.detail.model.DetailSmartModel;
import com.drabelix.hidive.global.api.smartModel.dashboard.MovieSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.ShowSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.guide.GuideSmartItem;
import com.drabelix.hidive.global.api.smartModel.live.LiveSmartMediaItem;
import com.drabelix.hidive.global.util.CurrentUser;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetailModelMapper {

    /**
     * Upper end of the seek bar scale; progress is stored as watched seconds times this value
     * divided by duration.
     */
    private static final int SEEKBAR_MAX = 1000;

    /**
     * Prints whole numbers without a decimal point, so 12.0f becomes "12" and 12.5f becomes
     * "12.5".
     */
    public static String fmt(float f) {
        if (f == (long) f)
            return String.format("%d", (long) f);
        else
            return String.format("%s", f);
    }

    /**
     * A guide programme: its title, picture, description and day, its start and end times beside
     * the bar, and the play button when it carries a stream (a past programme's catch-up link).
     */
    private static DetailSmartModel fromLive(Context context, LiveSmartMediaItem liveSmartMediaItem) {
        // The current program is read without a check, so a live item must carry one.
        GuideSmartItem program = liveSmartMediaItem.getCurrentProgram();
        DetailSmartModel model = new DetailSmartModel();
        model.setTitle(program.getProgramTitle());
        model.setThumbUrl(program.getThumbUrl());
        model.setExpandableText(program.getDescription());
        List<CharSequence> day = new ArrayList<>();
        day.add(getDateFormattedFromDate(context, program.getStartDate()));
        model.setSubtitles(day);
        model.setLeftTime(getTimeFormattedFromDate(context, program.getStartDate()));
        model.setRightTime(getTimeFormattedFromDate(context, program.getEndDate()));
        // Live items always show the bar, with start and end times on either side and no progress
        // value set.
        model.setProgressVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(program.getStreamUrl())) {
            model.setPlayVisibility(View.VISIBLE);
        }
        return model;
    }

    private static DetailSmartModel fromMovie(Context context, MovieSmartMediaItem movieSmartMediaItem) {
        DetailSmartModel model = new DetailSmartModel();

        model.setTitle(movieSmartMediaItem.getMovieName());
        model.setThumbUrl(movieSmartMediaItem.getDetailUrl());
        model.setExpandableText(movieSmartMediaItem.getDescription());
        model.setSubtitles(getSubtitlesParts(movieSmartMediaItem.getInfoText()));
        model.setHasEpisodes(false);
        model.setRating(movieSmartMediaItem.getRating());

        // A zero duration skips the division, which would throw, and leaves both times unset.
        if (movieSmartMediaItem.getDurationInSeconds() == 0) {
            model.setProgress(0);
        } else {
            // Integer math: 1800 s watched of 5400 s gives 1800 * 1000 / 5400 = 333.
            model.setProgress(movieSmartMediaItem.getProgressInSeconds() * SEEKBAR_MAX / movieSmartMediaItem.getDurationInSeconds());
            model.setLeftTime(getFormattedTime(movieSmartMediaItem.getProgressInSeconds()));
            model.setRightTime(getFormattedTime(movieSmartMediaItem.getDurationInSeconds()));
        }
        model.setPresentInQueue(movieSmartMediaItem.getPresentInQueue());

        // The bar stays hidden when progress rounds down to 0; for example, 4 s of 5400 s gives 0.
        if (model.getProgress() > 0) {
            model.setProgressVisibility(View.VISIBLE);
        }

        String streamUrl = movieSmartMediaItem.getStreamUrl();
        if (streamUrl != null && !streamUrl.isEmpty()) {
            model.setPlayVisibility(View.VISIBLE);
        }

        return model;
    }

    private static DetailSmartModel fromShow(Context context, ShowSmartMediaItem showSmartMediaItem) {
        DetailSmartModel model = new DetailSmartModel();
        model.setTitle(showSmartMediaItem.getShowName());
        model.setThumbUrl(showSmartMediaItem.getDetailUrl());
        model.setExpandableText(showSmartMediaItem.getDescription());
        model.setSubtitles(getSubtitlesParts(showSmartMediaItem.getInfoText()));
        model.setRating(showSmartMediaItem.getRating());
        model.setHasEpisodes(false);

        // The add-to control appears only when CurrentUser reports a login.
        if (CurrentUser.isLoggedIn()) {
            model.setAddToVisibility(View.VISIBLE);
        }

        if (showSmartMediaItem.getWatchingEpisodeDuration() == 0) {
            model.setProgress(0);
        } else {
            // Same scaling as for movies, but over the episode currently being watched.
            model.setProgress(showSmartMediaItem.getWatchingEpisodeProgress() * SEEKBAR_MAX / showSmartMediaItem.getWatchingEpisodeDuration());
            model.setLeftTime(getFormattedTime(showSmartMediaItem.getWatchingEpisodeProgress()));
            model.setRightTime(getFormattedTime(showSmartMediaItem.getWatchingEpisodeDuration()));
        }
        model.setProgressTitle(progressTitle(context, showSmartMediaItem));
        model.setPresentInQueue(showSmartMediaItem.getPresentInQueue());

        if (model.getProgress() > 0) {
            model.setProgressVisibility(View.VISIBLE);
        }

        // The episode title line needs both a logged-in user and some progress, while the bar
        // itself needs only progress.
        if (CurrentUser.isLoggedIn() && model.getProgress() > 0) {
            model.setProgressTitleVisibility(View.VISIBLE);
        }

        return model;
    }

    /**
     * instanceof picks the branch, so a null item also falls through to the null return.
     */
    public static DetailSmartModel fromSmartItem(Context context, SmartMediaItem smartMediaItem) {
        if (smartMediaItem instanceof MovieSmartMediaItem) {
            return fromMovie(context, (MovieSmartMediaItem) smartMediaItem);
        } else if (smartMediaItem instanceof ShowSmartMediaItem) {
            return fromShow(context, (ShowSmartMediaItem) smartMediaItem);
        } else if (smartMediaItem instanceof LiveSmartMediaItem) {
            return fromLive(context, (LiveSmartMediaItem) smartMediaItem);
        }
        // Types other than movie, show and live return null, so callers must check the result.
        return null;
    }

    private static String getDateFormattedFromDate(Context context, Date date) {
        // MEDIUM date style in the resources' configuration locale, used as the single subtitle
        // line for live programs.
        final java.text.DateFormat format = DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, context.getResources().getConfiguration().locale);
        return format.format(date);
    }

    private static String getFormattedTime(int time) {
        // The modulo drops whole days and each unit is zero padded: 3725 gives "01:02:05", 125
        // gives "02:05" with no hour field, and 90000 gives "01:00:00".
        int hours = (time % 86400) / 3600;
        int minutes = (time % 3600) / 60;
        int seconds = time % 60;
        if (hours == 0) {
            return String.format("%02d:%02d", minutes, seconds);
        } else {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
    }

    private static List<CharSequence> getSubtitlesParts(String infoText) {
        final List<CharSequence> subtitleParts = new ArrayList<>();
        // Empty or null text gives an empty list rather than one empty part.
        if (TextUtils.isEmpty(infoText)) {
            return subtitleParts;
        }
        // The pipe is escaped because split takes a regex; "HD|Sub|13+" gives three parts, and
        // trailing empty parts are dropped, so "a|" gives one.
        for (final String subtitlePart : infoText.split("\\|")) {
            subtitleParts.add(subtitlePart);
        }
        return subtitleParts;
    }

    private static String getTimeFormattedFromDate(Context context, Date date) {
        // SHORT time style in the configuration locale, for the start and end times beside a live
        // program's bar.
        final java.text.DateFormat format = DateFormat.getTimeInstance(java.text.DateFormat.SHORT, context.getResources().getConfiguration().locale);
        return format.format(date);
    }

    private static String progressTitle(Context context, ShowSmartMediaItem showSmartMediaItem) {
        // All three must hold: season and episode above zero and a name present. For example,
        // season 2 and episode 3.5 fill formated_chapter with 2, "3.5" and the name; otherwise the
        // title is empty.
        if (showSmartMediaItem.getWatchingSeasonNumber() > 0 && !(showSmartMediaItem.getWatchingEpisodeNumber() <= 0) && showSmartMediaItem.getWatchingEpisodeName() != null) {
            String number = fmt(showSmartMediaItem.getWatchingEpisodeNumber());
            return context.getString(R.string.formated_chapter, showSmartMediaItem.getWatchingSeasonNumber(), number, showSmartMediaItem.getWatchingEpisodeName());
        } else {
            return "";
        }
    }
}
