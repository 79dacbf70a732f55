/*
 * Static helpers that format epoch-millisecond times as a short time or a weekday name, and load
 * an image through Glide at a fixed size.
 */
package com.drabelix.smartlibrary.epg;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EpgHelpers {
    private static final DateTimeFormatter dtfShortTime = DateTimeFormat.shortTime();

    public static String getShortTime(long timeInMillis) {
        return dtfShortTime.print(timeInMillis);
    }

    public static String getWeekdayName(long timeMillis) {
        DateTime dateTime = new DateTime(timeMillis);
        return dateTime.dayOfWeek().getAsText();
    }

    /**
     * Glide scales the image to fit inside width by height with fitCenter, so it is not cropped,
     * and then delivers it to the given target.
     */
    public static void loadImageInto(final Context ctx, final String url, int width, int height, Target target) {
        Glide.with(ctx)
                .load(url)
                .override(width, height)
                .fitCenter()
                .into(target);
    }
}
