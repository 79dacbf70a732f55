/*
 * One event sent from JavaScript. Start and end times arrive as strings, are parsed to longs and
 * are compared against System.currentTimeMillis(), so they must be epoch milliseconds. Instances
 * are made only by fromMap or by Gson when stored data is read back.
 */
package com.telrorix.widget.model.upcoming;

import android.util.Log;

import com.facebook.react.bridge.ReadableMap;

public class UpcomingEvent {

    private final String id;
    private final String title;
    private final String thumbnailUrl;
    private final long startDate;
    private final long endDate;

    private UpcomingEvent(String id,
                         String title,
                         String thumbnailUrl,
                         long startDate,
                         long endDate) {
        this.id = id;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    /**
     * Both bounds are strict. With start 1000 and end 2000, the event is live at 1500 but not at
     * 1000 or at 2000.
     */
    public boolean isLiveEvent() {
        long currentTime = System.currentTimeMillis();
        return startDate < currentTime && currentTime < endDate;
    }

    @Override
    public String toString() {
        return "UpcomingEvent{" +
                "id='" + id + '\'' +
                ", name='" + title + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", startDate=" + startDate +
                "', endDate=" + endDate +
                '}';
    }

    public static UpcomingEvent fromMap(ReadableMap map) {
        if (map == null) {
            return null;
        }
        String startDateString = map.getString("startDate");
        String endDateString = map.getString("endDate");

        long startDate;
        long endDate;
        // Long.parseLong rejects null and non-integer text such as "1.5e12"; if either date fails,
        // the whole event is discarded.
        try {
            startDate = Long.parseLong(startDateString);
            endDate = Long.parseLong(endDateString);
        } catch  (Exception e) {
            Log.e("UpcomingEvent", "Error while parsing upcoming event start date.");
            return null;
        }

        // These three values are taken as given, with no checks.
        String id = map.getString("id");
        String title = map.getString("title");
        String thumbnailUrl = map.getString("thumbnailUrl");

        return new UpcomingEvent(
            id,
                title,
                thumbnailUrl,
                startDate,
                endDate
        );
    }
}
