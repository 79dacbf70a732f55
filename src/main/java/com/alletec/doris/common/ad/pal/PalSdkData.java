/*
 * Holds the settings for one ad nonce request as an immutable set of public final fields, filled
 * in through the nested Builder. The builder starts with defaults, ignores null for five of its
 * string fields, and generates a session id at build time when none was set. The service
 * implementation reads these fields on its worker thread to build a PAL NonceRequest. It leaves
 * out the player size unless both dimensions are positive, and leaves out the length limit unless
 * it is positive.
 */
package com.alletec.doris.common.ad.pal;

import java.util.Objects;
import java.util.UUID;

public class PalSdkData {
  /**
   * May be null or empty, in which case the service sends a single default framework value
   * instead.
   */
  public final int[] supportedApiFrameworks;
  public final String descriptionUrl;
  public final boolean iconsSupported;
  public final String omidPartnerName;
  public final String omidPartnerVersion;
  public final String playerType;
  public final String playerVersion;
  public final String ppid;
  public final String sessionId;
  /**
   * Zero or negative in either dimension means the player size is left out of the nonce request
   * entirely.
   */
  public final int videoPlayerWidth;
  public final int videoPlayerHeight;
  public final boolean willAdAutoPlay;
  public final boolean willAdPlayMuted;
  public final boolean continuousPlayback;
  /**
   * Only values above zero are passed on, so the builder default of zero means no limit is sent.
   */
  public final int nonceLengthLimit;

   /**
    * Package-private, so code outside this package gets instances only through Builder.build();
    * every value, the array included, is stored as given.
    */
   PalSdkData(int[] supportedApiFrameworks, String descriptionUrl, boolean iconsSupported, String omidPartnerName, String omidPartnerVersion, String playerType, String playerVersion, String ppid, String sessionId, int videoPlayerWidth, int videoPlayerHeight, boolean willAdAutoPlay, boolean willAdPlayMuted, boolean continuousPlayback, int nonceLengthLimit) {
    this.supportedApiFrameworks = supportedApiFrameworks;
    this.descriptionUrl = descriptionUrl;
    this.iconsSupported = iconsSupported;
    this.omidPartnerName = omidPartnerName;
    this.omidPartnerVersion = omidPartnerVersion;
    this.playerType = playerType;
    this.playerVersion = playerVersion;
    this.ppid = ppid;
    this.sessionId = sessionId;
    this.videoPlayerWidth = videoPlayerWidth;
    this.videoPlayerHeight = videoPlayerHeight;
    this.willAdAutoPlay = willAdAutoPlay;
    this.willAdPlayMuted = willAdPlayMuted;
    this.continuousPlayback = continuousPlayback;
    this.nonceLengthLimit = nonceLengthLimit;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    PalSdkData that = (PalSdkData) obj;
    // Primitive fields are compared by value and object fields through Objects.equals, which also
    // counts two nulls as equal.
    return  Objects.equals(this.supportedApiFrameworks, that.supportedApiFrameworks) && Objects.equals(this.descriptionUrl, that.descriptionUrl) && this.iconsSupported == that.iconsSupported && Objects.equals(this.omidPartnerName, that.omidPartnerName) && Objects.equals(this.omidPartnerVersion, that.omidPartnerVersion) && Objects.equals(this.playerType, that.playerType) && Objects.equals(this.playerVersion, that.playerVersion) && Objects.equals(this.ppid, that.ppid) && Objects.equals(this.sessionId, that.sessionId) && this.videoPlayerWidth == that.videoPlayerWidth && this.videoPlayerHeight == that.videoPlayerHeight && this.willAdAutoPlay == that.willAdAutoPlay && this.willAdPlayMuted == that.willAdPlayMuted && this.continuousPlayback == that.continuousPlayback && this.nonceLengthLimit == that.nonceLengthLimit;
  }

  @Override
  public int hashCode() {
    // Hashes the same fifteen fields that equals compares, so equal instances get equal hash
    // codes.
    return Objects.hash(supportedApiFrameworks, descriptionUrl, iconsSupported, omidPartnerName, omidPartnerVersion, playerType, playerVersion, ppid, sessionId, videoPlayerWidth, videoPlayerHeight, willAdAutoPlay, willAdPlayMuted, continuousPlayback, nonceLengthLimit);
  }


  /**
   * Each setter returns the builder for chaining, and build() may be called repeatedly, each call
   * creating a new PalSdkData from the current values.
   */
  public static class Builder {
    private int[] supportedApiFrameworks;
    private String descriptionUrl;
    /**
     * Icon support and autoplay start true, the five string fields start empty rather than null,
     * and description URL, frameworks and session id start null.
     */
    private boolean iconsSupported = true;
    private String omidPartnerName = "";
    private String omidPartnerVersion = "";
    private String playerType = "";
    private String playerVersion = "";
    private String ppid = "";
    /**
     * Stays null unless set, which makes build() generate a random id.
     */
    private String sessionId;
    private int videoPlayerHeight;
    private int videoPlayerWidth;
    private boolean willAdAutoPlay = true;
    private boolean willAdPlayMuted;
    private boolean continuousPlayback;
    private int nonceLengthLimit;

    public Builder setSupportedApiFrameworks(int[] supportedApiFrameworks) {
      this.supportedApiFrameworks = supportedApiFrameworks;
      return this;
    }

    public Builder setDescriptionUrl(String descriptionUrl) {
      this.descriptionUrl = descriptionUrl;
      return this;
    }

    public Builder setIconsSupported(boolean iconsSupported) {
      this.iconsSupported = iconsSupported;
      return this;
    }

    public Builder setOmidPartnerName(String omidPartnerName) {
      // A null argument is ignored and the previous value, by default the empty string, is kept;
      // the next four string setters do the same.
      if (omidPartnerName != null) {
        this.omidPartnerName = omidPartnerName;
      }
      return this;
    }

    public Builder setOmidPartnerVersion(String omidPartnerVersion) {
      if (omidPartnerVersion != null) {
        this.omidPartnerVersion = omidPartnerVersion;
      }
      return this;
    }

    public Builder setPlayerType(String playerType) {
      if (playerType != null) {
        this.playerType = playerType;
      }
      return this;
    }

    public Builder setPlayerVersion(String playerVersion) {
      if (playerVersion != null) {
        this.playerVersion = playerVersion;
      }
      return this;
    }

    public Builder setPpid(String ppid) {
      if (ppid != null) {
        this.ppid = ppid;
      }
      return this;
    }

    /**
     * Unlike the other string setters this one accepts null, which brings back the generated-id
     * behaviour of build().
     */
    public Builder setSessionId(String sessionId) {
      this.sessionId = sessionId;
      return this;
    }

    /**
     * No range check here; zero or negative values are accepted and later filtered out by the
     * service.
     */
    public Builder setVideoPlayerHeight(int videoPlayerHeight) {
      this.videoPlayerHeight = videoPlayerHeight;
      return this;
    }

    public Builder setVideoPlayerWidth(int videoPlayerWidth) {
      this.videoPlayerWidth = videoPlayerWidth;
      return this;
    }

    public Builder setWillAdAutoPlay(boolean willAdAutoPlay) {
      this.willAdAutoPlay = willAdAutoPlay;
      return this;
    }

    public Builder setWillAdPlayMuted(boolean willAdPlayMuted) {
      this.willAdPlayMuted =willAdPlayMuted;
      return this;
    }

    public Builder setContinuousPlayback(boolean continuousPlayback) {
      this.continuousPlayback = continuousPlayback;
      return this;
    }

    public Builder setNonceLengthLimit(int nonceLengthLimit) {
      this.nonceLengthLimit = nonceLengthLimit;
      return this;
    }

    /**
     * Each call without a session id yields a fresh random UUID string, so two builds from the
     * same builder then differ in sessionId and are not equal.
     */
    public PalSdkData build() {
      return new PalSdkData(
              this.supportedApiFrameworks,
              this.descriptionUrl,
              this.iconsSupported,
              this.omidPartnerName,
              this.omidPartnerVersion,
              this.playerType,
              this.playerVersion,
              this.ppid,
              this.sessionId == null
                      ? UUID.randomUUID().toString()
                      : this.sessionId,
              this.videoPlayerWidth,
              this.videoPlayerHeight,
              this.willAdAutoPlay,
              this.willAdPlayMuted,
              this.continuousPlayback,
              this.nonceLengthLimit
      );
    }
  }
}
