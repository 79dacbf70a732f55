/*
 * Builds an EPG query window centred on a start instant. The instant is shifted by the Paris
 * offset, and both ends are written in /Date(ms)/ form.
 */
package com.drabelix.kalturaapi.data.request;

import com.drabelix.kalturaapi.data.InitObj;

import java.util.TimeZone;

public class EPGRequest {

    private String fromDate;
    private String toDate;
    private String picSize = "144X81";
    private InitObj initObj;
    private String channelID;
    private int utcOffset = 0;

    /**
     * Example: startDate 0 with timeDiff 3600000 gets the Paris offset 3600000, so fromDate is
     * /Date(0)/ and toDate is /Date(7200000)/.
     */
    public EPGRequest(long startDate,long timeDiff, String channelID, InitObj initObj) {
        int utcOffset = obtainUTCOffset(startDate);
        long fixedStart = startDate + utcOffset;
        // timeDiff is applied on both sides, so the window spans twice timeDiff.
        this.fromDate = "/Date("+(fixedStart-timeDiff)+")/";
        this.toDate = "/Date("+(fixedStart+timeDiff)+")/";
        this.initObj = initObj;
        this.channelID = channelID;
    }

    // Offset of the Paris time zone at the given instant, daylight saving included
    private int obtainUTCOffset(long instant) {
        TimeZone timeZone = TimeZone.getTimeZone("Europe/Paris");
        return timeZone.getOffset(instant);
    }

}
