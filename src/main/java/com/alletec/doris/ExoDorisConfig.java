/*
 * Process-wide mutable limits for manifest 404 counts and a flag for hiding CEA-608 tracks, kept
 * in a single instance. The holder-class idiom builds that instance when getInstance is first
 * called, because that call is what loads SingletonHolder.
 */
package com.alletec.doris;

public final class ExoDorisConfig {
    private int maxHlsManifest404Count;
    private int maxDashManifest404Count;
    private boolean hideCea608TrackWhenNoDeclarations;

    private ExoDorisConfig() {
        maxHlsManifest404Count = 5;
        maxDashManifest404Count = 5;
        hideCea608TrackWhenNoDeclarations = true;
    }

    private static class SingletonHolder {
        private static final ExoDorisConfig instance = new ExoDorisConfig();
    }

    public static ExoDorisConfig getInstance() {
        return ExoDorisConfig.SingletonHolder.instance;
    }

    public int getMaxHlsManifest404Count() {
        return maxHlsManifest404Count;
    }

    public void setMaxHlsManifest404Count(int maxHlsManifest404Count) {
        // Clamps the value to at least 2, so passing 0 or 1 stores 2; the DASH setter below stores
        // any value unchanged.
        this.maxHlsManifest404Count = Math.max(2, maxHlsManifest404Count);
    }

    public int getMaxDashManifest404Count() {
        return maxDashManifest404Count;
    }

    public void setMaxDashManifest404Count(int maxDashManifest404Count) {
        this.maxDashManifest404Count = maxDashManifest404Count;
    }

    public boolean isHideCea608TrackWhenNoDeclarations() {
        return hideCea608TrackWhenNoDeclarations;
    }

    public void setHideCea608TrackWhenNoDeclarations(boolean hideCea608TrackWhenNoDeclarations) {
        this.hideCea608TrackWhenNoDeclarations = hideCea608TrackWhenNoDeclarations;
    }
}
