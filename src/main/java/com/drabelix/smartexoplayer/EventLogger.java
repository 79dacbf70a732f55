package com.drabelix.smartexoplayer;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

/**
 * Logs the player's events, with the tracks mapped by the player's track selector.
 */
public class EventLogger extends com.google.android.exoplayer2.util.EventLogger {

    public EventLogger(MappingTrackSelector trackSelector) {
        // SmartPlayer is the log tag under which these events appear.
        super(trackSelector, "SmartPlayer");
    }
}
