// Stand-in for a class of the media3 fork the player was built on (not served): process-wide player settings
// read by the player core (Widevine security level, ad marker and key-id options).
package androidx.media3.common.endeavor;

public final class ExoConfig {
  private static final ExoConfig INSTANCE = new ExoConfig();

  private String widevineSecurityLevel;
  private boolean hideMarkerForWatchedAd;
  private boolean obtainKeyIdsFromManifest;

  public static ExoConfig getInstance() {
    return INSTANCE;
  }

  /** The forced Widevine security level ("L1", "L3"), or null for the device's own. */
  public String getWidevineSecurityLevel() {
    return widevineSecurityLevel;
  }

  public void setWidevineSecurityLevel(String level) {
    widevineSecurityLevel = level;
  }

  public boolean isHideMarkerForWatchedAd() {
    return hideMarkerForWatchedAd;
  }

  public void setHideMarkerForWatchedAd(boolean hide) {
    hideMarkerForWatchedAd = hide;
  }

  public boolean isObtainKeyIdsFromManifest() {
    return obtainKeyIdsFromManifest;
  }

  public void setObtainKeyIdsFromManifest(boolean obtain) {
    obtainKeyIdsFromManifest = obtain;
  }
}
