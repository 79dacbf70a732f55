/*
 * Builds a list-row model from a live channel and one guide entry. The channel supplies its name
 * and thumbnail, and the entry supplies the title, dates and catch-up flag. It adds a formatted
 * start–end time and a 0–1000 progress value measured against the current clock, and makes the
 * progress bar visible only when that value is above zero.
 */
package com.drabelix.hidive.live.mapper;

import android.view.View;

import com.drabelix.hidive.global.api.smartModel.guide.GuideSmartItem;
import com.drabelix.hidive.global.api.smartModel.live.LiveSmartMediaItem;
import com.drabelix.hidive.live.model.LiveSmartItemModel;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class LiveModelMapper {

    /**
     * Progress scale: 0 at the programme's start, 1000 at its end.
     */
    private static final int SEEKBAR_MAX = 1000;

    public static LiveSmartItemModel fromLiveSmartAndGuideSmart(LiveSmartMediaItem firstItem, GuideSmartItem secondItem){
        LiveSmartItemModel itemModel = new LiveSmartItemModel();
        // With either argument null the model keeps its defaults, including INVISIBLE progress.
        if(firstItem!=null && secondItem!=null) {
            itemModel.setChannelTitle(firstItem.getChannelName());
            itemModel.setTitle(secondItem.getProgramTitle());
            itemModel.setStartDate(secondItem.getStartDate());
            itemModel.setEndDate(secondItem.getEndDate());
            itemModel.setLogoUrl(firstItem.getThumbUrl());
            itemModel.setScheduleTime(getFormatedTimes(secondItem));
            itemModel.setProgress(LiveModelMapper.getCurrentProgress(secondItem));
            itemModel.setCatchup(secondItem.isCatchup());
            if(itemModel.getProgress()>0){
                itemModel.setProgressVisibility(View.VISIBLE);
            }
        }
        return itemModel;
    }

    /**
     * Elapsed share of the programme scaled to SEEKBAR_MAX; start and end must differ, or the long
     * division by zero throws. E.g. 10:00–11:00 viewed at 10:15: 900000*1000/3600000 = 250. The
     * value is not clamped: before the start it is negative, after the end it is above 1000.
     */
    private static int getCurrentProgress(GuideSmartItem guideSmartItem){
        long elapsedItem = guideSmartItem.getEndDate().getTime()-guideSmartItem.getStartDate().getTime();
        long elapsedDate = new Date().getTime()- guideSmartItem.getStartDate().getTime();
        return (int)(elapsedDate*SEEKBAR_MAX/elapsedItem);
    }

    private static String getFormatedTimes(GuideSmartItem guideSmartItem){
        // Both calendars use the device's default time zone, giving e.g. "09:05 - 10:30".
        Calendar s = new GregorianCalendar();
        s.setTime(guideSmartItem.getStartDate());
        Calendar e = new GregorianCalendar();
        e.setTime(guideSmartItem.getEndDate());
        return String.format("%02d:%02d - %02d:%02d", s.get(Calendar.HOUR_OF_DAY),s.get(Calendar.MINUTE),e.get(Calendar.HOUR_OF_DAY),e.get(Calendar.MINUTE));
    }
}
