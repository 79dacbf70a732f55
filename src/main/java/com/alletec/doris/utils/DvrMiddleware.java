/*
 * Converts DVR positions between an offset from the window start (0 to duration) and an offset
 * from the live end (-duration to 0), where 0 is the live end; out-of-range input is logged but
 * still converted.
 */
package com.alletec.doris.utils;

import androidx.media3.common.util.Log;

public final class DvrMiddleware {

    private static final String TAG = "DvrMiddleware";
    public static final long LIVE_DVR_END_POSITION = 0;

    private DvrMiddleware() {
        //no instance
    }

    /**
     * E.g. 30_000 in a 120_000 window gives -90_000.
     */
    public static long convertToNegativePosition(long positivePosition, long duration) {
        if (positivePosition < 0 || positivePosition > duration) {
            Log.e(TAG, "Invalid argument passed. " + positivePosition + "ms is not positive or greater than the duration of " + duration + "ms.");
        }
        return positivePosition - duration;
    }

    public static long convertToPositivePosition(long negativePosition, long duration) {
        if (negativePosition < (-1) * duration || negativePosition > 0) {
            Log.e(TAG, "Invalid argument passed. " + negativePosition + "ms is not negative or less than the duration of -" + duration + "ms.");
        }
        // E.g. -90_000 in a 120_000 window gives 30_000.
        return negativePosition + duration;
    }


}
