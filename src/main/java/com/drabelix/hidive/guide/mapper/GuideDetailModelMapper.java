/*
 * Builds the display model for one guide entry: title, start and end dates, catch-up flag, an
 * HH:mm time range and a progress value. Progress is computed only for live entries with both
 * dates, and it alone decides whether the progress view is marked visible.
 */
package com.drabelix.hidive.guide.mapper;

import android.view.View;

import com.drabelix.hidive.global.api.smartModel.guide.GuideSmartItem;
import com.drabelix.hidive.guide.model.GuideDetailSmartItemModel;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class GuideDetailModelMapper {

    /**
     * Progress scale, where 0 is the start of the program and 1000 its end.
     */
    private static final int SEEKBAR_MAX = 1000;

    public static GuideDetailSmartItemModel fromGuideSmartItem(GuideSmartItem guideSmartItem) {
        GuideDetailSmartItemModel guideDetailSmartItemModel = new GuideDetailSmartItemModel();
        guideDetailSmartItemModel.setTitle(guideSmartItem.getProgramTitle());
        guideDetailSmartItemModel.setStartDate(guideSmartItem.getStartDate());
        guideDetailSmartItemModel.setEndDate(guideSmartItem.getEndDate());
        guideDetailSmartItemModel.setScheduleTime(getFormatedTimes(guideSmartItem));
        guideDetailSmartItemModel.setProgress(getCurrentProgress(guideSmartItem));
        guideDetailSmartItemModel.setCatchup(guideSmartItem.isCatchup());

        // Visibility is only ever set to VISIBLE here. With progress at 0 or below, the model
        // keeps whatever visibility it starts with.
        if (guideDetailSmartItemModel.getProgress() > 0) {
            guideDetailSmartItemModel.setProgressVisibility(View.VISIBLE);
        }

        return guideDetailSmartItemModel;
    }

    private static int getCurrentProgress(GuideSmartItem guideSmartItem) {
        int progress = 0;
        // Only live items with both dates get progress; all others stay at 0.
        if (guideSmartItem.isLive() && guideSmartItem.getStartDate() != null && guideSmartItem.getEndDate() != null ){
            Long programDuration = guideSmartItem.getEndDate().getTime() - guideSmartItem.getStartDate().getTime() ;
            Date currentTime = new Date();
            // Elapsed time divided by duration, multiplied first so the long math keeps precision.
            // For example, start 10:00, end 11:00 and now 10:15 gives 900000 * 1000 / 3600000 =
            // 250. Before the start the result is negative, and after the end it is above 1000.
            progress =  (int) ((currentTime.getTime() - guideSmartItem.getStartDate().getTime()) * SEEKBAR_MAX / programDuration) ;
        }
        return progress;
    }

    private static String getFormatedTimes(GuideSmartItem guideSmartItem) {
        String formattedTime = "";
        // Returns the empty string unless both dates exist.
        if (guideSmartItem.getStartDate() != null && guideSmartItem.getEndDate() != null ) {
            Calendar startDate = new GregorianCalendar();
            startDate.setTime(guideSmartItem.getStartDate());

            Calendar endDate = new GregorianCalendar();
            endDate.setTime(guideSmartItem.getEndDate());

            // Uses the default time zone and a 24-hour clock, so a program from 9:05 to 13:30
            // gives 09:05 - 13:30.
            formattedTime = String.format("%02d:%02d - %02d:%02d",
                    startDate.get(Calendar.HOUR_OF_DAY),
                    startDate.get(Calendar.MINUTE),
                    endDate.get(Calendar.HOUR_OF_DAY),
                    endDate.get(Calendar.MINUTE)
            );
        }
        return formattedTime;
    }
}
