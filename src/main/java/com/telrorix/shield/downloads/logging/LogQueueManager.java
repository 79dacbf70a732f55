/*
 * Persists the log queue in private shared preferences as one JSON string; each add or remove
 * reads the whole queue, changes it and writes the whole queue back.
 */
package com.telrorix.shield.downloads.logging;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.WorkerThread;

import com.google.gson.Gson;

 public class LogQueueManager {

    private final SharedPreferences prefs;
    private final Gson gson;

    public LogQueueManager(Context context) {
        this.prefs = context.getSharedPreferences("logQueue", Context.MODE_PRIVATE);
        this.gson = new Gson();
    }

    @WorkerThread
    synchronized public void add(LogQueueItem item) {
        LogQueue currentLogQueue = getLogQueue();
        currentLogQueue.add(item);

        String json = gson.toJson(currentLogQueue);
        prefs.edit().putString("keyLogQueue", json).apply();
    }

    @WorkerThread
    synchronized public LogQueue getLogQueue() {
        String json = prefs.getString("keyLogQueue", null);
        // When nothing has been stored yet, an empty queue is returned instead of null.
        return json == null ? new LogQueue() : gson.fromJson(json, LogQueue.class);
    }

    @WorkerThread
    synchronized public void remove(LogQueueItem item) {
        LogQueue currentLogQueue = getLogQueue();
        currentLogQueue.remove(item);

        String json = gson.toJson(currentLogQueue);
        prefs.edit().putString("keyLogQueue", json).apply();
    }

}
