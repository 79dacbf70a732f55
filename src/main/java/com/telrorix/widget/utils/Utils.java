/*
 * Formats event start times for widget rows as upper-cased strings in the language and region of
 * the localization. It falls back to US English when no language code is set and uses the default
 * time zone through Calendar.
 */
package com.telrorix.widget.utils;

import android.util.Pair;

import com.telrorix.widget.model.WidgetLocalization;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {

    private Utils() {
    }

    public static String getEventHour(long date, WidgetLocalization localization) {
        Locale locale = Locale.US;
        if (localization != null && localization.getLanguageCode() != null) {
            locale = new Locale(localization.getLanguageCode(), localization.getRegionCode());
        }

        var calendar =  Calendar.getInstance();
        calendar.setTimeInMillis(date);
        // For example, 14:05 local time formats as "2:05 PM" in the US locale; in a locale that
        // writes "2:05 p.m.", prettify turns it into "2:05 PM".
        var hourFormatter = new SimpleDateFormat("h:mm a", locale);
        var hour = hourFormatter.format(calendar.getTime());
        return prettifyDateTimeString(hour);
    }

    public static Pair<String, String> getEventDay(long date, WidgetLocalization localization) {
        Locale locale = Locale.US;
        if (localization != null && localization.getLanguageCode() != null) {
            locale = new Locale(localization.getLanguageCode(), localization.getRegionCode());
        }

        var calendar =  Calendar.getInstance();
        calendar.setTimeInMillis(date);
        var day = calendar.get(Calendar.DAY_OF_MONTH);
        // getDisplayName can return null, which prettifyDateTimeString turns into an empty string.
        var dayOfWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, locale);

        // Pads to two digits, so 5 becomes "05" and 17 stays "17".
        String formattedDay = day < 10 ? "0" + day : String.valueOf(day);
        return new Pair<>(formattedDay, prettifyDateTimeString(dayOfWeek));
    }

    private static String prettifyDateTimeString(String input) {
        // Strips every dot and upper-cases the rest, for example "Tue." becomes "TUE".
        return input == null
                ? ""
                : input.replace(".", "").toUpperCase();
    }
}
