/*
 * Sorts the tracks the player reports into audio and subtitle lists and shows the controls' tracks
 * button only when there is something to choose. On a tap it opens a TrackSelectionDialog built
 * from copies of those lists. When the dialog is dismissed, only preferences that differ from the
 * stored ones are written back to the shared TrackPreferences, which then notifies its own
 * listeners. setTrackPreferences must be called before the button does anything. The button's
 * visibility is refreshed both when new tracks arrive and when a controls view is attached.
 */
package com.drabelix.smartexoplayer.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.drabelix.smartexoplayer.model.TrackInfo;
import com.drabelix.smartexoplayer.model.TrackPreference;
import com.drabelix.smartexoplayer.model.TrackPreferences;
import com.drabelix.smartexoplayer.style.TrackSelectorStyle;
import com.drabelix.smartexoplayer.ui.BasePlaybackControlView;
import com.drabelix.smartexoplayer.ui.TrackSelectionDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the audio and subtitle tracks the player offers, shows the controls' tracks button when
 * there is a choice, and opens the track selection dialog, whose choices become the player's
 * track preferences.
 */
public class TrackSelector {

    private final Context context;
    private TrackPreferences trackPreferences;
    private BasePlaybackControlView controlsView;
    private TrackSelectorStyle style;
    private final List<TrackInfo> audioTracks = new ArrayList<>();
    private final List<TrackInfo> subtitlesTracks = new ArrayList<>();

    public TrackSelector(Context context) {
        this.context = context;
    }

    public void setTrackPreferences(TrackPreferences trackPreferences) {
        this.trackPreferences = trackPreferences;
    }

    public void setControlsView(BasePlaybackControlView controlsView) {
        this.controlsView = controlsView;
        updateTracksButton();
    }

    public void setStyle(TrackSelectorStyle style) {
        this.style = style;
    }

    /**
     * Replaces both lists, and tracks of any other type are dropped. For example, audio en, audio
     * fr and subtitles en give two audio tracks and one subtitle track, so the button shows.
     */
    public void onTrackOptions(List<TrackInfo> trackInfos) {
        audioTracks.clear();
        subtitlesTracks.clear();
        for (TrackInfo trackInfo : trackInfos) {
            if ("audio".equals(trackInfo.getType())) {
                audioTracks.add(trackInfo);
            } else if ("subtitles".equals(trackInfo.getType())) {
                subtitlesTracks.add(trackInfo);
            }
        }
        updateTracksButton();
    }

    public void onPlayerControlClickTracks() {
        if (trackPreferences == null) {
            return;
        }
        // Audio is offered only with two or more tracks, and subtitles with at least one;
        // updateTracksButton applies the same test to the button.
        final boolean audio = audioTracks.size() > 1;
        final boolean subtitles = !subtitlesTracks.isEmpty();
        final TrackSelectionDialog dialog = new TrackSelectionDialog(context, audio, subtitles,
                new ArrayList<>(audioTracks), new ArrayList<>(subtitlesTracks), trackPreferences);
        dialog.setStyle(style);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The flags captured at click time decide which answers are read. A null or
                // unchanged answer leaves the stored preference alone, so listeners hear only real
                // changes.
                TrackPreference audioPreference = audio ? dialog.getAudioPreference() : null;
                if (audioPreference != null && !audioPreference.equals(trackPreferences.getAudio())) {
                    trackPreferences.setAudio(audioPreference);
                }
                TrackPreference subtitlesPreference = subtitles ? dialog.getSubtitlesPreference() : null;
                if (subtitlesPreference != null && !subtitlesPreference.equals(trackPreferences.getSubtitles())) {
                    trackPreferences.setSubtitles(subtitlesPreference);
                }
            }
        });
        dialog.show();
    }

    private void updateTracksButton() {
        if (controlsView != null) {
            controlsView.setTrackSelectorVisibleInternal(audioTracks.size() > 1 || !subtitlesTracks.isEmpty(), false);
        }
    }
}
