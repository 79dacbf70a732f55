/*
 * Stand-in for Google Analytics' Tracker (see GoogleAnalytics): it keeps the hits it is sent, in
 * order, as nothing here can receive them.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final int configResId;
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public void send(Map<String, String> params) {
        synchronized (hits) {
            hits.add(new HashMap<>(params));
        }
    }

    /** The hits sent so far. */
    public List<Map<String, String>> getHits() {
        synchronized (hits) {
            return Collections.unmodifiableList(new ArrayList<>(hits));
        }
    }
}
