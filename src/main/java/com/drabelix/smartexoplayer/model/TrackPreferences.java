/*
 * Holds a player's current audio and subtitle preference, both starting as
 * TrackPreference.DEFAULT. After every set, each registered listener is told, with this object
 * passed as the source.
 */
package com.drabelix.smartexoplayer.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The audio and subtitle preferences of a player; listeners hear of every change.
 */
public class TrackPreferences {

    private TrackPreference audio = TrackPreference.DEFAULT;
    private TrackPreference subtitles = TrackPreference.DEFAULT;
    /**
     * A copy-on-write list, so a listener may add or remove listeners while notifyChanged is
     * iterating without disturbing that pass.
     */
    private final List<OnChangeListener> changeListeners = new CopyOnWriteArrayList<>();

    public TrackPreference getAudio() {
        return audio;
    }

    /**
     * This notifies even when the new value equals the old one; callers that want no redundant
     * events compare first, as TrackSelector does.
     */
    public void setAudio(TrackPreference audio) {
        this.audio = audio;
        notifyChanged();
    }

    public TrackPreference getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(TrackPreference subtitles) {
        this.subtitles = subtitles;
        notifyChanged();
    }

    public void addChangeListener(OnChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(OnChangeListener listener) {
        changeListeners.remove(listener);
    }

    private void notifyChanged() {
        for (OnChangeListener listener : changeListeners) {
            listener.onTrackPreferencesChanged(this);
        }
    }

    public interface OnChangeListener {
        void onTrackPreferencesChanged(TrackPreferences source);
    }
}
