/*
 * Keeps playback state for the current media: video type, speed, live-edge flag, error text, and
 * audio and subtitle tracks split out of one list. Only video type changes reach listeners.
 * setTracks, the public fields and reset() change state without any callback.
 */
package com.alletec.doris.custom.ui.view.viewmodels.mutable;

import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.base.ResettableViewModel;
import com.alletec.doris.entity.Track;
import com.alletec.doris.entity.VideoType;

import java.util.ArrayList;
import java.util.List;

public class MediaViewModel extends BaseViewModel
        implements ResettableViewModel {
    public interface OnChangeListener {
        default void onVideoTypeChanged(VideoType videoType) {
        }
    }

    private final List<OnChangeListener> listeners = new ArrayList<>();

    private final List<Track> audioTracks = new ArrayList<>();
    private final List<Track> subtitleTracks = new ArrayList<>();
    private VideoType videoType;
    /**
     * These public fields can be written directly and trigger no listener.
     */
    public float playbackSpeed;
    public String errorTitle;
    public String errorMessage;
    private boolean isOnLiveEdge;

    public MediaViewModel() {
        this.videoType = VideoType.UNKNOWN;
        this.playbackSpeed = 1f;
        this.isOnLiveEdge = false;
        this.errorTitle = null;
        this.errorMessage = null;
    }

    public void updateVideoType(VideoType videoType) {
        // Enum identity comparison means repeating the current type sends no callback.
        if (this.videoType != videoType) {
            this.videoType = videoType;
            notifyVideoTypeChanged();
        }
    }

    public VideoType getVideoType() {
        return videoType;
    }

    /**
     * Replaces both lists in place. A track that is neither audio nor subtitle is dropped, and a
     * null list throws NullPointerException after the old tracks have already been cleared.
     */
    public void setTracks(List<Track> tracks) {
        audioTracks.clear();
        subtitleTracks.clear();

        for (Track track : tracks) {
            if (track.isAudio()) {
                audioTracks.add(track);
            } else if (track.isSubtitle()) {
                subtitleTracks.add(track);
            }
        }
    }

    public boolean areSubtitlesAvailable() {
        // Needs at least two tracks, so a single subtitle track gives false, while
        // subtitleTracks.size() == 2 gives true.
        return subtitleTracks.size() > 1;
    }

    public boolean areAudioTracksAvailable() {
        return audioTracks.size() > 1;
    }

    public boolean areTracksAvailable() {
        return areSubtitlesAvailable() || areAudioTracksAvailable();
    }

    public List<Track> getSubtitleTracks() {
        // Returns the internal list itself, which setTracks and reset() later clear and refill in
        // place.
        return subtitleTracks;
    }

    public List<Track> getAudioTracks() {
        return audioTracks;
    }

    public Track getSelectedSubtitleTrack() {
        // Returns the first selected track in list order, or null when none is selected or the
        // list is empty.
        for (Track track : subtitleTracks) {
            if (track.isSelected()) {
                return track;
            }
        }
        return null;
    }

    public Track getSelectedAudioTrack() {
        for (Track track : audioTracks) {
            if (track.isSelected()) {
                return track;
            }
        }
        return null;
    }

    public boolean isOnLiveEdge() {
        return isOnLiveEdge;
    }

    public void setOnLiveEdge(boolean onLiveEdge) {
        isOnLiveEdge = onLiveEdge;
    }

    public void addOnChangeListener(OnChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnChangeListener(OnChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyVideoTypeChanged() {
        for (OnChangeListener listener : listeners) {
            listener.onVideoTypeChanged(videoType);
        }
    }

    @Override
    public void reset() {
        audioTracks.clear();
        subtitleTracks.clear();
        videoType = VideoType.UNKNOWN;
        playbackSpeed = 1f;
        isOnLiveEdge = false;
        errorTitle = null;
        errorMessage = null;
    }
}
