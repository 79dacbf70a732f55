/*
 * Unit constants for converting seconds to milliseconds and minutes, hours and days to seconds.
 */
package com.drabelix.hidive.global.util;

public class Time {
    public static final int SECOND_IN_MILIS = 1000;

    public static final int MINUTE_IN_SECONDS = 60;
    /**
     * Derived as 60 × 60 = 3600 seconds per hour and 3600 × 24 = 86400 per day.
     */
    public static final int HOUR_IN_SECONDS = MINUTE_IN_SECONDS * 60;
    public static final int DAY_IN_SECONDS = HOUR_IN_SECONDS * 24;
}
