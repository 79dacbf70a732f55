/*
 * Formats timestamps as clock times and joins a start and end time into one range string.
 * formatHourMinute tries the caller's pattern, then "HH:mm", then returns an empty string;
 * formatProgramTime formats both ends this way and gives an empty range if either side fails.
 */
package com.alletec.doris.ui.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    private static final String TAG = "DateTimeUtils";

    public static String formatHourMinute(long timestamp, String localDateFormat, Locale locale) {
        String result;
        try {
            Date date = new Date(timestamp);
            // An invalid or null pattern throws here and sends control to the "HH:mm" fallback.
            result = new SimpleDateFormat(localDateFormat, locale).format(date);
        } catch (Exception e) {
            try {
                Date date = new Date(timestamp);
                result = new SimpleDateFormat("HH:mm", locale).format(date);
            } catch (Exception e1) {
                result = "";
                Log.d(TAG, "Exception while formatting program date", e1);
            }
        }

        return result;
    }

    public static String formatProgramTime(long startTimestamp, long endTimestamp, String localDateFormat,
                                           boolean isArabic) {
        String result;

        // Arabic output is formatted with the English locale rather than the device default.
        Locale locale = isArabic ? Locale.ENGLISH : Locale.getDefault();

        String startTime = DateTimeUtils.formatHourMinute(startTimestamp, localDateFormat, locale);
        String endTime = DateTimeUtils.formatHourMinute(endTimestamp, localDateFormat, locale);

        if (startTime.isEmpty() || endTime.isEmpty()) {
            result = "";
        } else {
            if (isArabic) {
                // With start 10:00 and end 11:30, this gives "11:30 - 10:00"; the other branch
                // gives "10:00 - 11:30".
                result = endTime + " - " + startTime;
            } else {
                result = startTime + " - " + endTime;
            }
        }

        return result;
    }
}
