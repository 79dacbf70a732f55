/*
 * Wraps the events list sent from JavaScript. fromArray converts each entry through
 * UpcomingEvent.fromMap, and getFutureEvents filters the stored list against the current time when
 * the widget asks for it.
 */
package com.telrorix.widget.model.upcoming;

import com.facebook.react.bridge.ReadableArray;

import java.util.ArrayList;
import java.util.List;

public class UpcomingEventList {

    private final List<UpcomingEvent> events;

    private UpcomingEventList(List<UpcomingEvent> events) {
        this.events = events;
    }

    public List<UpcomingEvent> getEvents() {
        return events;
    }

    /**
     * An event is kept while its end is still ahead, so live events stay and ended ones drop; at
     * now 1999, an event ending at 2000 is kept. Order is preserved.
     */
    public List<UpcomingEvent> getFutureEvents() {
        List<UpcomingEvent> futureEvents = new ArrayList<>();
        // The list can be null when stored JSON lacked it, and then an empty list is returned.
        if (events != null) {
            for (UpcomingEvent event : events) {
                if (event.getEndDate() > System.currentTimeMillis()) {
                    futureEvents.add(event);
                }
            }
        }
        return futureEvents;
    }

    public static UpcomingEventList fromArray(ReadableArray array) {
        if (array == null) {
            return null;
        }
        List<UpcomingEvent> events = new ArrayList<>();
        // Entries that fail to parse are skipped, so the result can be shorter than the input; an
        // empty array gives an empty list.
        for (int i = 0; i < array.size(); i++) {
            UpcomingEvent event = UpcomingEvent.fromMap(array.getMap(i));
            if (event != null) {
                events.add(event);
            }
        }
        return new UpcomingEventList(events);
    }

    @Override
    public String toString() {
        return "UpcomingEventList{" +
                "events=" + events +
                '}';
    }
}
