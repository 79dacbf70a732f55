/*
 * Holds ad group times in ms and played flags as given; the getters return the very arrays passed
 * in, not copies.
 */
package com.alletec.doris.ext.imadai.entity;

public class AdInfo {
    private final long[] adGroupTimesMs;
    private final boolean[] playedAdGroups;

    public AdInfo(long[] adGroupTimesMs, boolean[] playedAdGroups) {
        this.adGroupTimesMs = adGroupTimesMs;
        this.playedAdGroups = playedAdGroups;
    }

    public long[] getAdGroupTimesMs() {
        return adGroupTimesMs;
    }

    public boolean[] getPlayedAdGroups() {
        return playedAdGroups;
    }
}
