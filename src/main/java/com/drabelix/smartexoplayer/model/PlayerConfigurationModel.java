package com.drabelix.smartexoplayer.model;

/**
 * Player settings for one initialization: the optional DRM setup and the track preferences.
 */
public class PlayerConfigurationModel {

    /**
     * Both stay null until set; a null drm means no DRM setup is given.
     */
    private DrmConfiguration drm;
    private TrackPreferences trackPreferences;

    public DrmConfiguration getDrm() {
        return drm;
    }

    public void setDrm(DrmConfiguration drm) {
        this.drm = drm;
    }

    public TrackPreferences getTrackPreferences() {
        return trackPreferences;
    }

    public void setTrackPreferences(TrackPreferences trackPreferences) {
        this.trackPreferences = trackPreferences;
    }
}
