package com.velnodex.admanagement.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Conversions between VAST/VMAP strings and numbers.
 */
public final class ConversionUtils {

    /** HH:MM:SS with optional .mmm, as VAST writes durations and offsets. */
    private static final Pattern TIME_PATTERN =
            Pattern.compile("^(\\d+):([0-5]?\\d):([0-5]?\\d)(?:\\.(\\d{1,3}))?$");

    private ConversionUtils() {
    }

    /**
     * Converts "HH:MM:SS" or "HH:MM:SS.mmm" to milliseconds.
     *
     * @param time the time string
     * @return the milliseconds, or -1 if the string is not such a time
     */
    public static int timeStringtoMillis(String time) {
        return timeStringtoMillis(time, -1);
    }

    /**
     * Converts "HH:MM:SS" or "HH:MM:SS.mmm" to milliseconds.
     *
     * @param time the time string
     * @param defaultValue the value for a missing or malformed string
     * @return the milliseconds, or the default
     */
    public static int timeStringtoMillis(String time, int defaultValue) {
        if (time == null) {
            return defaultValue;
        }
        Matcher m = TIME_PATTERN.matcher(time.trim());
        if (!m.matches()) {
            return defaultValue;
        }
        long millis = (Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                + Long.parseLong(m.group(3))) * 1000;
        if (m.group(4) != null) {
            // ".5" is half a second, ".05" fifty milliseconds.
            String fraction = (m.group(4) + "00").substring(0, 3);
            millis += Integer.parseInt(fraction);
        }
        return millis > Integer.MAX_VALUE ? defaultValue : (int) millis;
    }

    /**
     * Converts milliseconds to "HH:MM:SS.mmm"; a negative value counts as 0.
     */
    public static String millisToTimeString(long millis) {
        long ms = Math.max(0, millis);
        return String.format(Locale.ROOT, "%02d:%02d:%02d.%03d",
                ms / 3600000, (ms / 60000) % 60, (ms / 1000) % 60, ms % 1000);
    }

    /**
     * Converts epoch milliseconds to an ISO 8601 UTC timestamp, as the VAST [TIMESTAMP] macro
     * wants.
     */
    public static String millisToTimestamp(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** @return the integer, or null if the string is not one */
    public static Integer toInteger(String value) {
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** @return the number, or null if the string is not one */
    public static Double toDouble(String value) {
        try {
            return value == null ? null : Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** @return the number, or null if the string is not one */
    public static Float toFloat(String value) {
        try {
            return value == null ? null : Float.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
