package com.drabelix.smartlibrary.shared.helper;

import java.util.Calendar;
import java.util.Date;

public class SeekBarProgressHelper {

    /**
     * Calculate seekbar progress from the current time within the start..end range split into count steps
     * @return the number of steps elapsed since start
     */
    public static int calculateSeekBarProgress(long count, long start, long end) {
        // Example: a 60-minute span with count 60 gives 1-minute ticks; 30 minutes in gives 30. A
        // span shorter than count makes the tick 0 and the division throws.
        Date now = Calendar.getInstance().getTime();
        long tick = ((end - start) / count);
        return (int) ((now.getTime() - start) / tick);
    }
}
