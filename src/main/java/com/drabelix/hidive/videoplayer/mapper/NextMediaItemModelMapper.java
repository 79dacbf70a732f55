/*
 * Builds the card shown for the item that plays next. fromSmartItem picks a builder by runtime
 * type: a show goes to fromShow, which takes title, subtitle and thumbnail from the show's next
 * episode and shows the play control. A live item goes to fromLive, which takes them from the
 * channel and its next program and hides the play control while it keeps its space. Any other
 * type, or null, gives null.
 */
package com.drabelix.hidive.videoplayer.mapper;

import android.content.Context;
import android.view.View;

import com.drabelix.hidive.R;
import com.drabelix.hidive.global.api.smartModel.dashboard.ShowSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.live.LiveSmartMediaItem;
import com.drabelix.hidive.videoplayer.model.NextMediaItemSmartModel;

public class NextMediaItemModelMapper {

    private static NextMediaItemSmartModel fromLive(Context context, LiveSmartMediaItem item) {
        NextMediaItemSmartModel model = new NextMediaItemSmartModel();
        // A null live item yields a model with every field unset; fromSmartItem never passes null,
        // because instanceof is false for null.
        if (item == null) return model;
        model.setTitle(item.getChannelName());
        model.setHeaderText(context.getString(R.string.up_next_in));
        model.setPlayVisibility(View.INVISIBLE);
        // Requires the live item to have a next program, since its title and thumbnail are read
        // without a check.
        model.setSubtitle(item.getNextProgram().getProgramTitle());
        model.setThumbUrl(item.getNextProgram().getThumbUrl());
        return model;
    }

    private static NextMediaItemSmartModel fromShow(Context context, ShowSmartMediaItem item) {
        NextMediaItemSmartModel model = new NextMediaItemSmartModel();
        model.setHeaderText(context.getString(R.string.next_episodes_in));
        model.setPlayVisibility(View.VISIBLE);
        model.setThumbUrl(item.getNextEpisode().getThumbUrl());
        model.setTitle(item.getNextEpisode().getShowName());
        model.setSubtitle(item.getNextEpisode().getEpisodeName());
        return model;
    }

    public static NextMediaItemSmartModel fromSmartItem(Context context, SmartMediaItem smartMediaItem) {
        if (smartMediaItem instanceof ShowSmartMediaItem) {
            return fromShow(context, (ShowSmartMediaItem) smartMediaItem);
        }

        if (smartMediaItem instanceof LiveSmartMediaItem) {
            return fromLive(context, (LiveSmartMediaItem) smartMediaItem);
        }

        return null;
    }
}
