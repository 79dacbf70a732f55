/*
 * Holds the ordered, serializable list of pending download log entries that LogQueueManager loads
 * from preferences and writes back as JSON.
 */
package com.telrorix.shield.downloads.logging;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LogQueue implements Serializable {

    public final List<LogQueueItem> items = new ArrayList<>();

    public void add(LogQueueItem item) {
        items.add(item);
    }

    public void remove(LogQueueItem item) {
        // Removes only the first entry equal to item, and equality ignores sessionId.
        items.remove(item);
    }

    @NonNull
    @Override
    public String toString() {
        return "LogQueue{" +
                "items=" + items +
                '}';
    }

}
