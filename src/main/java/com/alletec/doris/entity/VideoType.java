package com.alletec.doris.entity;

/**
 * Type of a video: live, live with DVR, VOD or unknown.
 */
public enum VideoType {
    LIVE, LIVE_WITH_DVR, VOD, UNKNOWN;

    /**
     * DVR live also counts as live.
     */
    public boolean isLive() {
        return this == LIVE || this == LIVE_WITH_DVR;
    }
}
