/*
 * Reports the music stream volume to listeners through the system volume-changed broadcast. The
 * receiver is registered with the first listener and unregistered when the last one is removed.
 * Each broadcast, or a direct call to notifyCurrentVolume, reads the current, minimum and maximum
 * volume and passes them to every listener. showVolumeControls brings up the system volume UI
 * without changing the level.
 */
package com.drabelix.smartexoplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the media volume to its listeners, while any is registered, and shows the system volume
 * controls.
 */
public class VolumeControlsHelper {

    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    private final Context context;
    private final AudioManager audioManager;
    private final List<VolumeChangeListener> listeners = new ArrayList<>();
    private final BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyCurrentVolume();
        }
    };

    public VolumeControlsHelper(Context context) {
        // The application context is used so the registered receiver is not tied to the lifetime
        // of the caller's activity.
        this.context = context.getApplicationContext();
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void addVolumeChangeListener(VolumeChangeListener listener) {
        if (listeners.isEmpty()) {
            context.registerReceiver(volumeReceiver, new IntentFilter(VOLUME_CHANGED_ACTION));
        }
        listeners.add(listener);
    }

    public void removeVolumeChangeListener(VolumeChangeListener listener) {
        // Removing a listener that was never added returns false and keeps the receiver
        // registered. A listener added twice must be removed twice before the receiver is dropped.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            context.unregisterReceiver(volumeReceiver);
        }
    }

    public void notifyCurrentVolume() {
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // getStreamMinVolume exists from API 28; on older versions 0 is reported as the floor.
        int min = Build.VERSION.SDK_INT >= 28 ? audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC) : 0;
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Iterates over a copy, so a listener may remove itself from within its callback.
        for (VolumeChangeListener listener : new ArrayList<>(listeners)) {
            listener.onVolumeChanged(current, min, max);
        }
    }

    public void showVolumeControls() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
    }

    public interface VolumeChangeListener {
        void onVolumeChanged(int currentVolume, int minVolume, int maxVolume);
    }
}
