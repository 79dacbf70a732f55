/*
 * Records one download or deletion of a download, tagged with a session, as an immutable value
 * that the log queue stores and later finds again by equality.
 */
package com.telrorix.shield.downloads.logging;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Objects;

public class LogQueueItem implements Serializable {

    public enum DownloadAction{DOWNLOADED, DELETED}

    public final String downloadId;
    public final String sessionId;
    public final DownloadAction action;

    public LogQueueItem(String downloadId, String sessionId, DownloadAction action) {
        this.downloadId = downloadId;
        this.sessionId = sessionId;
        this.action = action;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality and hash use only downloadId and action, so two items for the same download and
        // action but different sessions count as equal; removing one from the queue removes
        // whichever matching entry comes first.
        if (o == null || getClass() != o.getClass()) return false;
        LogQueueItem item = (LogQueueItem) o;
        return Objects.equals(downloadId, item.downloadId) && action == item.action;
    }

    @Override
    public int hashCode() {
        return Objects.hash(downloadId, action);
    }

    @NonNull
    @Override
    public String toString() {
        return "LogQueueItem{" +
                "downloadId='" + downloadId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", action=" + action +
                '}';
    }

}
